/*
 * Eagerly created at class load, so getInstance never returns null. Both strings begin empty and
 * are returned exactly as stored.
 */
package com.brabevel.yysdk.bean;

/**
 * 渠道附加的设备参数（头条渠道号、华为归因数据），随每个请求上报.
 */
public class DataBean {
    private static final DataBean instance = new DataBean();
    private String toutiao_channel = "";
    private String hms_data = "";

    public static DataBean getInstance() {
        return instance;
    }

    public String getToutiao_channel() {
        return toutiao_channel;
    }

    public String getHms_data() {
        return hms_data;
    }
}
