/*
 * Three registration hooks; each gets a HashMap to fill with its own kind of plugin entry.
 */
package com.brabevel.sdk.connector;

import java.util.HashMap;

/**
 * 插件路由：由 manifest 的 routers 配置指定，向各表登记渠道、广告与统计插件.
 */
public interface IRouteLoad {
    void onInitChannels(HashMap<String, Object> items);

    void onInitADs(HashMap<String, Object> items);

    void onInitStatistics(HashMap<String, Object> items);
}
