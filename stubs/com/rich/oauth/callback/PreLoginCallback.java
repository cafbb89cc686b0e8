// Stand-in for the one-key phone login SDK (not available here): answer of a pre-login.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String msg);
}
