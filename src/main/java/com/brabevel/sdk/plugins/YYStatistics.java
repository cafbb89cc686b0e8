/*
 * Keeps one lazily created list of statistics plugins and forwards each call to all of them in
 * registration order, so an empty list makes every call a no-op. The nested Plugin interface
 * defines those six calls. init hands each plugin the same ReportData for passing events back.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;

import com.brabevel.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计插件分发；插件由路由的 onInitStatistics 登记.
 */
public class YYStatistics {
    private static YYStatistics instance;
    /**
     * Refilled in place by setPlugins, so a new registration replaces earlier plugins rather than
     * adding to them.
     */
    private final List<Plugin> plugins = new ArrayList<>();

    /** 统计插件接口 */
    public interface Plugin {
        void init(Activity activity, boolean isOpen, ReportData reportData, String... args);

        void pay(String goodsName, String goodsId, String payChannel, boolean success, int amount);

        void exitGame();

        void action(String eventId, HashMap<String, Object> map);

        void creatingRole(String roleName);

        void levelLog(int level);
    }

    public static YYStatistics getInstance() {
        if (instance == null) {
            instance = new YYStatistics();
        }
        return instance;
    }

    public void setPlugins(List<Plugin> statistics) {
        plugins.clear();
        plugins.addAll(statistics);
    }

    public void init(Activity activity, boolean isOpen, ReportData reportData, String... args) {
        // The varargs args arrive as one array, and that same array is passed to every plugin. A
        // plugin that throws stops the loop before later plugins are reached.
        for (Plugin plugin : plugins) plugin.init(activity, isOpen, reportData, args);
    }

    public void pay(String goodsName, String goodsId, String payChannel, boolean success, int amount) {
        for (Plugin plugin : plugins) plugin.pay(goodsName, goodsId, payChannel, success, amount);
    }

    public void exitGame() {
        for (Plugin plugin : plugins) plugin.exitGame();
    }

    public void action(String eventId, HashMap<String, Object> map) {
        for (Plugin plugin : plugins) plugin.action(eventId, map);
    }

    public void creatingRole(String roleName) {
        for (Plugin plugin : plugins) plugin.creatingRole(roleName);
    }

    public void levelLog(int level) {
        for (Plugin plugin : plugins) plugin.levelLog(level);
    }
}
