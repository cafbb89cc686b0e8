/*
 * One response holder shared by many server replies, so a given reply fills only some fields and
 * leaves the rest at their defaults. Strings start as "", ints at 0 and booleans at false. Lists
 * and nested beans (config, popup_config, report, topon_config, domain_url, sdk_list,
 * popup_level_config) stay null when the reply omits them. Most fields are read-only through
 * getters; five order fields have setters. toString prints only code, message, order_id and
 * pay_status.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

/**
 * 服务端返回的数据（登录、配置、订单、弹窗等共用），由 Gson 按字段名解析.
 */
public class UserDataBean {
    /**
     * These initializers matter because Gson builds the object through the no-argument
     * constructor, so any key missing from the reply keeps "" instead of null. An explicit JSON
     * null still overwrites the default with null.
     */
    private String access_token = "";
    private String accountId = "";
    private String ad_privacy = "";
    private int ad_report;
    /**
     * amount and report_amount are kept as strings; nothing here parses them as numbers.
     */
    private String amount = "";
    private int brabevel_p;
    private String cancel_auth_agreement = "";
    private String channel = "";
    /**
     * code and message are also the only values the two-argument constructor sets.
     * CallbackDataBean uses that constructor when a reply carries no data object.
     */
    private int code;
    private String message = "";
    /**
     * Null unless the reply contains a config object, so check it before reading any field through
     * it.
     */
    private ConfigDataBean config;
    private String cpOrderId = "";
    private int display;
    private String domain = "";
    /**
     * Unlike the string fields, the lists have no initializer and stay null when absent. Their
     * getters return the stored list itself, so changes made through it affect this bean.
     */
    private ArrayList<String> domain_url;
    private int force;
    private String goods_id = "";
    private String goods_name = "";
    private String h5_sdk_url = "";
    /**
     * is_close_game and is_open are declared boolean, unlike the int is_* fields below. Both read
     * false when the key is absent.
     */
    private boolean is_close_game;
    /**
     * The remaining is_* values are ints, so callers compare numbers; an absent key gives 0.
     */
    private int is_idcard;
    private boolean is_open;
    private int is_privacy;
    private int is_topon;
    private int is_update;
    private int is_welfare;
    private int is_welfare_ad;
    private int is_welfare_ad_popup;
    private String mobile = "";
    private String name = "";
    private String notifyUrl = "";
    private String oaid_pem = "";
    private String oauth_token = "";
    private String open_url = "";
    private String order_id = "";
    private String payChannel = "";
    /**
     * Payment state is held as an int; an absent key reads as 0.
     */
    private int pay_status;
    private String pay_url = "";
    private PopupConfigBean popup_config;
    private ArrayList<String> popup_level_config;
    private String privacy = "";
    private String privacy_agreement = "";
    private String productId = "";
    private String referer = "";
    private ReportBean report;
    private String report_amount = "";
    private int report_num;
    private ArrayList<FloatWindowDataBean> sdk_list;
    private String share_url = "";
    private String sign = "";
    private String signType = "";
    private ToponConfigBean topon_config;
    private String uid = "";
    private String update_message = "";
    private String update_url = "";
    private String user_agreement = "";
    private String welfare_ad_url = "";
    private String welfare_url = "";

    /**
     * Gson uses this no-argument constructor when one exists, which is what lets the field
     * initializers survive parsing. Removing it would leave absent strings null.
     */
    public UserDataBean() {
    }

    /**
     * Example: new UserDataBean(1, "m") gives getCode() 1, getMessage() "m", getOrder_id() "" and
     * getConfig() null.
     */
    public UserDataBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAd_privacy() {
        return ad_privacy;
    }

    public int getAd_report() {
        return ad_report;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * One of five setters, for amount, goods_id, goods_name, order_id and payChannel. All other
     * fields change only through parsing or the constructors.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getBrabevel_p() {
        return brabevel_p;
    }

    public String getCancel_auth_agreement() {
        return cancel_auth_agreement;
    }

    public String getChannel() {
        return channel;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ConfigDataBean getConfig() {
        return config;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public int getDisplay() {
        return display;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * May be null, and is the bean's own list rather than a copy.
     */
    public ArrayList<String> getDomain_url() {
        return domain_url;
    }

    public int getForce() {
        return force;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }

    public boolean isIs_close_game() {
        return is_close_game;
    }

    public int getIs_idcard() {
        return is_idcard;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public int getIs_privacy() {
        return is_privacy;
    }

    public int getIs_topon() {
        return is_topon;
    }

    public int getIs_update() {
        return is_update;
    }

    public int getIs_welfare() {
        return is_welfare;
    }

    public int getIs_welfare_ad() {
        return is_welfare_ad;
    }

    public int getIs_welfare_ad_popup() {
        return is_welfare_ad_popup;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOaid_pem() {
        return oaid_pem;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public String getOpen_url() {
        return open_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPay_url() {
        return pay_url;
    }

    public PopupConfigBean getPopup_config() {
        return popup_config;
    }

    public ArrayList<String> getPopup_level_config() {
        return popup_level_config;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getPrivacy_agreement() {
        return privacy_agreement;
    }

    public String getProductId() {
        return productId;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * Can be null when the reply has no report object; only report_result inside it defaults to
     * "".
     */
    public ReportBean getReport() {
        return report;
    }

    public String getReport_amount() {
        return report_amount;
    }

    public int getReport_num() {
        return report_num;
    }

    /**
     * Null when the reply omits sdk_list; otherwise the bean's own list of entries.
     */
    public ArrayList<FloatWindowDataBean> getSdk_list() {
        return sdk_list;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public ToponConfigBean getTopon_config() {
        return topon_config;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public String getWelfare_ad_url() {
        return welfare_ad_url;
    }

    public String getWelfare_url() {
        return welfare_url;
    }

    @Override
    public String toString() {
        // Only four fields are printed, so tokens, signatures and URLs do not appear in this
        // string.
        return "UserDataBean{code=" + code + ", message='" + message + "', order_id='" + order_id + "', pay_status=" + pay_status + "}";
    }

    /** 各场景的弹窗ID列表 */
    public static class PopupConfigBean {
        /**
         * Each scenario list is null when its key is absent and empty when the reply sends an
         * empty array, so readers need both a null check and an empty check.
         */
        private ArrayList<String> after_activate;
        private ArrayList<String> after_login;
        private ArrayList<String> before_pay;
        private ArrayList<String> after_pay;
        private ArrayList<String> before_exit;
        private ArrayList<String> level;

        public ArrayList<String> getAfter_activate() {
            return after_activate;
        }

        public ArrayList<String> getAfter_login() {
            return after_login;
        }

        public ArrayList<String> getBefore_pay() {
            return before_pay;
        }

        public ArrayList<String> getAfter_pay() {
            return after_pay;
        }

        public ArrayList<String> getBefore_exit() {
            return before_exit;
        }

        public ArrayList<String> getLevel() {
            return level;
        }
    }

    public static class ReportBean {
        /**
         * Defaults to "" when the nested object omits report_result.
         */
        private String report_result = "";

        public String getReport_result() {
            return report_result;
        }
    }

    public static class ToponConfigBean {
        /**
         * All three values default to "", so absent keys read as empty strings.
         */
        private String topon_appid = "";
        private String topon_appkey = "";
        private String topon_ad_id = "";

        public String getTopon_appid() {
            return topon_appid;
        }

        public String getTopon_appkey() {
            return topon_appkey;
        }

        public String getTopon_ad_id() {
            return topon_ad_id;
        }
    }
}
