/*
 * Declares the login, registration, password reset and SMS operations the dialogs call. Each
 * method takes the SdkEventListener that receives its result, and AutoLoginDialog passes itself to
 * loginByToken.
 */
package com.brabevel;

public interface LoginApi {
    void loginByToken(String token, SdkEventListener callBack);

    void loginByPassword(String account, String password, SdkEventListener callBack);

    void loginByThirdParty(String uid, String openid, String extraInfo, SdkEventListener callBack);

    void registerAccount(String account, String password, SdkEventListener callBack);

    void loginBySmsCode(String phone, String smsCode, String extra, SdkEventListener callBack);

    void resetPassword(String phone, String smsCode, SdkEventListener callBack);

    void resetPasswordWithCode(String phone, String newPassword, String smsCode, SdkEventListener callBack);

    void sendSmsCode(String scene, String phone, SdkEventListener callBack);

    void phoneLogin(String token, String operator, SdkEventListener callBack);

    void channelLogin(String channelId, String channelSonId, String extra, SdkEventListener callBack);
}
