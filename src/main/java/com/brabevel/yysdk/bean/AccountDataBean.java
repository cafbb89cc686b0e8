/*
 * Filled once through the constructor with account, password and token. Only account and token
 * have getters, and no setters exist.
 */
package com.brabevel.yysdk.bean;

/**
 * 本地缓存的账号.
 */
public class AccountDataBean {
    private String account;
    private String password;
    private String token;

    public AccountDataBean(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
