/*
 * Every method defaults to a no-op, so an ad plugin overrides only what it supports; YYSDK calls
 * attachBaseContext, onApplicationInit and init on each registered plugin.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;

import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

/**
 * 广告插件接口.
 */
public interface MWADs {
    default void attachBaseContext(Application base) {
    }

    default void onApplicationInit(Application app, String... args) {
    }

    default void init(Activity activity, boolean openAD, ReportData reportData, String... args) {
    }

    default void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
    }

    default void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
    }
}
