package com.brabevel.yysdk.bean;

/**
 * 解密后的响应：code、message 与业务数据.
 */
public class CallbackDataBean {
    private int code;
    private String message;
    private UserDataBean data;

    public UserDataBean getData() {
        // 无业务数据时仍返回带 code 与 message 的对象
        return data == null ? new UserDataBean(code, message) : data;
    }
}
