package com.brabevel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 保存配置下发的备用域名，供下次启动追加到域名列表.
 */
public class DomainProvider {
    private static DomainProvider instance;
    private final SharedPreferences preferences;

    private DomainProvider(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("brabevel_domain", Context.MODE_PRIVATE);
    }

    public static DomainProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DomainProvider(context);
        }
        return instance;
    }

    public void setFallbackDomain(List<String> domains) {
        preferences.edit().putString("fallback_domains", String.join(",", domains)).apply();
    }

    public List<String> getFallbackDomains() {
        String value = preferences.getString("fallback_domains", "");
        return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
