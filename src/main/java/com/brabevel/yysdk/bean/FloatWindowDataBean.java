/*
 * Built once through its constructor, with no setters. Name, url and icon are readable through
 * getters; each field holds whatever the constructor received, including null.
 */
package com.brabevel.yysdk.bean;

/**
 * 悬浮窗详情中的一个入口（配置 sdk_list 或代金券）.
 */
public class FloatWindowDataBean {
    private String name;
    private String url;
    private String tag;
    private String icon;

    public FloatWindowDataBean(String name, String url, String tag, String icon) {
        this.name = name;
        this.url = url;
        this.tag = tag;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
