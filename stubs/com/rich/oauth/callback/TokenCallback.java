// Stand-in for the one-key phone login SDK (not available here): answers of the auth page.
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String operator);

    void onTokenFailureResult(String msg);

    void onBackPressedListener();

    void onOtherLoginWayResult();
}
