/*
 * Only login(token) is required; every other method, including both loginData overloads, defaults
 * to a no-op. The four-argument overload also carries a reply callback.
 */
package com.brabevel.yysdk.callback;

/**
 * 登录回调；渠道通过 loginData 交回渠道登录数据.
 */
public interface LoginCallBack {
    void login(String token);

    default void switchAccount() {
    }

    default void loginFailed() {
    }

    default void loginCancel() {
    }

    default void loginData(String channelId, String channelSonId, String extra) {
    }

    default void loginData(String channelId, String channelSonId, String extra, LoginDataCallBack callBack) {
    }

    default void verificationData(int code, String message) {
    }
}
