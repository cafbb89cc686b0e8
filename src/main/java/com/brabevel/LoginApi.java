package com.brabevel;

/**
 * Login, registration, password reset and SMS requests. Each reports back through the
 * SdkEventListener it is given.
 */
public interface LoginApi {
    void loginByAccount(String identifier, SdkEventListener callBack);

    void loginByPassword(String account, String password, SdkEventListener callBack);

    void loginByThirdParty(String uid, String openid, String extraInfo, SdkEventListener callBack);

    void registerAccount(String phone, String verifyCode, SdkEventListener callBack);

    void registerWithCode(String phone, String smsCode, String extra, SdkEventListener callBack);

    void resetPassword(String phone, String verifyCode, SdkEventListener callBack);

    void resetPasswordWithCode(String phone, String verifyCode, String smsCode, SdkEventListener callBack);

    void sendSmsCode(String scene, String phone, SdkEventListener callBack);

    void phoneLogin(String token, String operator, SdkEventListener callBack);

    void channelLogin(String channelId, String channelSonId, String extra, SdkEventListener callBack);
}
