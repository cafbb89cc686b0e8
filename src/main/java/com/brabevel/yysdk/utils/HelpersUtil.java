/*
 * Probes with Class.forName, which also initializes the class; any Throwable, including a linkage
 * error, counts as absent.
 */
package com.brabevel.yysdk.utils;

/**
 * 通用工具.
 */
public class HelpersUtil {
    /** 类是否存在（可选的第三方库是否打包） */
    public static boolean isClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
