/*
 * Looks up an id in the app's own package; getIdentifier returns 0 when nothing matches.
 */
package com.brabevel.yysdk.utils;

import android.content.Context;

/**
 * 按名字查找资源 ID.
 */
public class MappingDerUtil {
    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
