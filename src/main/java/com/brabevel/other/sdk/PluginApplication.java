/*
 * Copies the ad app ID and placement ID from manifest meta-data into static fields when the
 * process starts, for the ad code to read later; if the package lookup fails, both stay empty
 * strings.
 */
package com.brabevel.other.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class PluginApplication extends Application {

    private static final String TAG = "UCAD";

    public static String adAppId = "";
    public static String adPosId = "";

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            Bundle metaData = getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA).metaData;

            adAppId = getMetaDataString(metaData, "ucAdAppId", "");
            adPosId = getMetaDataString(metaData, "ucAdPosId", "");

            Log.d(TAG, "PluginApplication | adAppId=" + adAppId + ", adPosId=" + adPosId);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns def when the bundle or the key is missing. Whole numbers keep their digits (Integer
     * 12345 gives "12345"), while a Double or Float is cut to a long, so 12345.0 gives "12345"
     * rather than "12345.0". One leading underscore is then dropped, so a value stored as "_12345"
     * yields "12345".
     */
    private String getMetaDataString(Bundle bundle, String key, String def) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value == null) {
            return def;
        }

        // 关键：兼容数字类型（如 App ID），避免转换成科学计数法
        String result;
        if (value instanceof Number) {
            if (!(value instanceof Double) && !(value instanceof Float)) {
                result = String.valueOf(value);
            } else {
                // 浮点型元数据，强制使用整数格式
                result = String.valueOf(((Number) value).longValue());
            }
        } else {
            // 字符串型或其他类型，直接转换
            result = String.valueOf(value);
        }

        // 处理以下划线开头的元数据（如 _test123）
        if (result.startsWith("_")) {
            result = result.substring(1);
        }

        return result;
    }
}
