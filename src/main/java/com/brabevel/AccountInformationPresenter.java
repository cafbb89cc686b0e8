package com.brabevel;

/**
 * 账号实名信息查询 (user/check-real-name)；scene 为 "login" 或 "pay".
 */
public interface AccountInformationPresenter {
    void checkRealName(String token, String scene, RequestCallBack callBack);

    /** 提交实名信息 (user/real-name)：成功 onSuccess，失败 onCode */
    void realName(String token, String name, String idNumber, SdkEventListener callBack);
}
