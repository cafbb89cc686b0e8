/*
 * Single callback through which a plugin hands an event name and string parameters back.
 */
package com.brabevel.sdk.base;

import java.util.HashMap;

/**
 * 插件把事件交回 SDK 上报.
 */
public interface ReportData {
    void report(String event, HashMap<String, String> params);
}
