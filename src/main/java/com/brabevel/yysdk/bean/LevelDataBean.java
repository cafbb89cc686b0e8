/*
 * Constructor captures role, server and level. token and time stay null until setToken and setTime
 * are called separately.
 */
package com.brabevel.yysdk.bean;

/**
 * 一条等级日志，缓存到本地文件后批量上报.
 */
public class LevelDataBean {
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    private int level;
    private String token;
    /**
     * Kept as a String, so its format is whatever the caller passes to setTime.
     */
    private String time;

    public LevelDataBean(String role_id, String role_name, String server_id, String server_name, int level) {
        this.role_id = role_id;
        this.role_name = role_name;
        this.server_id = server_id;
        this.server_name = server_name;
        this.level = level;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
