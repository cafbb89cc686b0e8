/*
 * Logs under one fixed tag. d and i print only after setDebug(…, true), while w and e always
 * print. The debug flag is static, shared process-wide, and starts false.
 */
package com.brabevel.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK 日志，debug 关闭时只输出警告和错误.
 */
public class LogUtil {
    private static final String TAG = "BRABEVEL_SDK";
    private static boolean debug = false;

    public static void setDebug(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
