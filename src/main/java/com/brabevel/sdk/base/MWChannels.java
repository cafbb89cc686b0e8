/*
 * The channel plugin contract that YYSDK drives. Attach, application init, init, the privacy
 * agreement flag and every activity lifecycle event are forwarded to each registered channel.
 * Every member is a no-op except serverCanEnter, so a plugin that overrides nothing is inert but
 * never blocks entry to a server.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;

/**
 * 渠道插件接口；插件未实现的方法为空.
 */
public interface MWChannels {
    default void attachBaseContext(Application base) {
    }

    default void onApplicationInit(Application app, String... args) {
    }

    default void init(Activity activity, boolean isOpen, ReportData reportData, String... args) {
    }

    default void login(Activity activity, LoginCallBack loginCallBack) {
    }

    default void pay(String orderId, String amount, String productId, String goodsName, String roleId, String roleName,
                     String serverId, String serverName, int level, String extendParams, UserDataBean userBean, PayStatusCallBack callBack) {
    }

    default void switchAccountLogin() {
    }

    default void exitGame(ExitCallBack exitCallBack) {
    }

    default void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent) {
    }

    default void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
    }

    default void loginRole(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
    }

    /**
     * This is the only default that does anything: it answers true at once, so callBack must not
     * be null, even for plugins that have no server check.
     */
    default void serverCanEnter(String serverId, String serverName, ServerCanEnterCallBack callBack) {
        callBack.canEnterListen(true);
    }

    default void openGMStore(FunctionType type, Activity activity, IGmTopupCallback callBack) {
    }

    /**
     * YYSDK.agreementStatus passes the same flag to every channel plugin.
     */
    default void agreementStatus(boolean agreed) {
    }

    // 生命周期
    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * These lifecycle defaults match YYSDK's forwarding methods one to one, including the name
     * onReStart.
     */
    default void onStart(Activity activity) {
    }

    default void onReStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    /**
     * Activity results, new intents and permission results reach every channel unfiltered, so a
     * plugin has to check requestCode or the intent itself to ignore requests that other plugins
     * made.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onConfigurationChanged(Configuration configuration) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
