package com.brabevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录与协议状态的本地缓存 (SharedPreferences).
 * 账号名 = setName ↔ getAccount；渠道的 protocolStatus 与 SDK 的隐私协议是同一个同意.
 */
public class LoginCache {
    private static final String TOKEN = "token";
    private static final String NAME = "name";
    private static final String PRIVACY = "privacy_agreed";
    private static final String AD_PROTOCOL = "ad_protocol_agreed";
    private static final String REPORT = "report_result";
    private static final String FIRST_REPORT = "first_report";
    private static final String ORDER = "cached_order";
    private static final String ROLES = "welfare_roles";
    private static final String ACCOUNTS = "accounts";
    private static final String WELFARE_AD = "welfare_ad";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("brabevel_login", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return preferences.getString(key, "");
    }

    private static void put(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    private static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // 登录 token
    public static void setToken(String token) {
        put(TOKEN, token);
    }

    public static String getToken() {
        return get(TOKEN);
    }

    // 账号名
    public static void setName(String name) {
        put(NAME, name);
    }

    public static String getAccount() {
        return get(NAME);
    }

    // 隐私协议
    public static void setPrivacyAgreed(boolean agreed) {
        put(PRIVACY, agreed);
    }

    public static boolean isPrivacyAgreed() {
        return preferences.getBoolean(PRIVACY, false);
    }

    // 广告协议
    public static void setProtocolAgreed(boolean agreed) {
        put(AD_PROTOCOL, agreed);
    }

    public static boolean isProtocolAgreed() {
        return preferences.getBoolean(AD_PROTOCOL, false);
    }

    // 上报开关
    public static void setStatisticsEnabled(boolean enabled) {
        put(REPORT, enabled);
    }

    public static boolean isStatisticsEnabled() {
        return preferences.getBoolean(REPORT, false);
    }

    public static boolean isFirstReport() {
        return preferences.getBoolean(FIRST_REPORT, true);
    }

    public static void setFirstReport(boolean first) {
        put(FIRST_REPORT, first);
    }

    public static String getCachedOrder() {
        return get(ORDER);
    }

    public static void setCachedOrder(String orderId) {
        put(ORDER, orderId);
    }

    // 已显示过福利弹窗的角色
    public static boolean containsRole(String roleId) {
        return preferences.getStringSet(ROLES, new HashSet<>()).contains(roleId);
    }

    public static void addRole(String roleId) {
        Set<String> roles = new HashSet<>(preferences.getStringSet(ROLES, new HashSet<>()));
        roles.add(roleId);
        preferences.edit().putStringSet(ROLES, roles).apply();
    }

    // 登录过的账号，同名账号只保留最新一条
    public static List<AccountDataBean> getAccounts() {
        String json = get(ACCOUNTS);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return JsonParser.fromJson(json, new TypeToken<ArrayList<AccountDataBean>>() {
        }.getType());
    }

    public static void saveAccount(AccountDataBean account) {
        List<AccountDataBean> accounts = getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (String.valueOf(accounts.get(i).getAccount()).equals(account.getAccount())) {
                accounts.remove(i);
            }
        }
        accounts.add(0, account);
        put(ACCOUNTS, JsonParser.toJson(accounts));
    }

    public static void setWelfareAd(boolean show) {
        put(WELFARE_AD, show);
    }

    public static boolean isWelfareAd() {
        return preferences.getBoolean(WELFARE_AD, false);
    }
}
