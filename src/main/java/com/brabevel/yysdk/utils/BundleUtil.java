/*
 * Reads application meta-data from the manifest, and returns "" for missing keys and an empty
 * Bundle when none is available.
 */
package com.brabevel.yysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 manifest 中 application 的 meta-data.
 */
public class BundleUtil {

    public static Bundle getBundle(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing metaData or an unknown package both give an empty Bundle, so getString
            // never sees null.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * 数字或字符串配置都按字符串返回；以下划线开头的值（保持数字为字符串）去掉下划线；没有时返回 "".
     */
    public static String getString(Context context, String key) {
        Object value = getBundle(context).get(key);
        String result = value == null ? "" : String.valueOf(value);
        // Examples: "_123" gives "123", "abc" gives "abc", a numeric value 7 gives "7", and an
        // absent key gives "".
        return result.startsWith("_") ? result.substring(1) : result;
    }
}
