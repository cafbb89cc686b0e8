/*
 * A process-wide singleton that discovers plugins once, when the application attaches its base
 * context, and then fans calls out to them. Router classes named in the routers metadata each fill
 * three maps keyed by name, and the values of those maps become the plugin lists of YYChannels,
 * YYADs and YYStatistics. onAppAttachBaseContext is the only method here that registers plugins,
 * so it must run before the others; every later method reads those lists back. Activity lifecycle
 * events go only to channel plugins. Ad plugins get attach, application init and init, and
 * statistics plugins get a single init call through YYStatistics.
 */
package com.brabevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.sdk.plugins.YYADs;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.utils.BundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 插件框架入口：加载 manifest 中 routers 配置的路由，登记渠道、广告、统计插件，并把生命周期交给渠道插件.
 */
public class YYSDK {
    private static YYSDK instance;
    private Application application;

    /**
     * Created lazily on the first call.
     */
    public static YYSDK getInstance() {
        if (instance == null) {
            instance = new YYSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The order follows HashMap iteration, not key order or router order, so the routers list does
     * not control the order in which plugins are called.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> values(HashMap<String, Object> items) {
        List<T> list = new ArrayList<>();
        for (Object item : items.values()) list.add((T) item);
        return list;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        HashMap<String, Object> channels = new HashMap<>();
        HashMap<String, Object> ads = new HashMap<>();
        HashMap<String, Object> statistics = new HashMap<>();
        // routers is a comma-separated list of class names: "a.RouteA, b.RouteB" gives two
        // entries, and each is trimmed before loading. An empty or missing value leaves all three
        // maps empty.
        String routers = BundleUtil.getString(base, "routers");
        if (!TextUtils.isEmpty(routers)) {
            for (String name : routers.split(",")) {
                try {
                    // Each router needs a no-argument constructor and must implement IRouteLoad.
                    // All routers share the same maps, so a later router can overwrite a key that
                    // an earlier one put.
                    IRouteLoad route = (IRouteLoad) Class.forName(name.trim()).newInstance();
                    route.onInitChannels(channels);
                    route.onInitADs(ads);
                    route.onInitStatistics(statistics);
                } catch (Exception e) {
                    // A failing router is logged and skipped; anything it added before failing
                    // stays, and the routers after it still load.
                    LogUtil.e("路由加载失败: " + name + " " + e);
                }
            }
        }
        YYChannels.getInstance().setPlugins(values(channels));
        YYADs.getInstance().setPlugins(values(ads));
        YYStatistics.getInstance().setPlugins(values(statistics));
        // Only channel and ad plugins receive attachBaseContext; statistics plugins are not
        // attached here.
        for (MWChannels channel : channels()) channel.attachBaseContext(app);
        for (MWADs ad : YYADs.getInstance().getPlugins()) ad.attachBaseContext(app);
    }

    /**
     * Reads the list from YYChannels on every call instead of keeping a copy.
     */
    private List<MWChannels> channels() {
        return YYChannels.getInstance().getPlugins();
    }

    public void onApplicationInit(Application app, String... args) {
        for (MWChannels channel : channels()) channel.onApplicationInit(app, args);
        for (MWADs ad : YYADs.getInstance().getPlugins()) ad.onApplicationInit(app, args);
    }

    public void initChannels(Activity activity, boolean isOpen, ReportData reportData, String... args) {
        for (MWChannels channel : channels()) channel.init(activity, isOpen, reportData, args);
    }

    public void initStatistics(Activity activity, boolean isOpen, ReportData reportData, String... args) {
        // Statistics init is delegated as one call to YYStatistics instead of looping over plugins
        // here.
        YYStatistics.getInstance().init(activity, isOpen, reportData, args);
    }

    public void initAD(Activity activity, boolean openAD, ReportData reportData, String... args) {
        for (MWADs ad : YYADs.getInstance().getPlugins()) ad.init(activity, openAD, reportData, args);
    }

    /** 用户同意隐私协议，通知渠道插件 */
    public void agreementStatus(boolean status) {
        for (MWChannels channel : channels()) channel.agreementStatus(status);
    }

    /**
     * Each lifecycle method passes its arguments unchanged to every channel plugin in list order;
     * ad and statistics plugins do not receive these events.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (MWChannels channel : channels()) channel.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        for (MWChannels channel : channels()) channel.onStart(activity);
    }

    public void onReStart(Activity activity) {
        for (MWChannels channel : channels()) channel.onReStart(activity);
    }

    public void onResume(Activity activity) {
        for (MWChannels channel : channels()) channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (MWChannels channel : channels()) channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        for (MWChannels channel : channels()) channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        for (MWChannels channel : channels()) channel.onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MWChannels channel : channels()) channel.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (MWChannels channel : channels()) channel.onConfigurationChanged(configuration);
    }

    public void onNewIntent(Intent intent) {
        for (MWChannels channel : channels()) channel.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (MWChannels channel : channels()) channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (MWChannels channel : channels()) channel.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (MWChannels channel : channels()) channel.onRestoreInstanceState(savedInstanceState);
    }
}
