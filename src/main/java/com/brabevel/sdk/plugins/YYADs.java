/*
 * Keeps one lazily created registry of ad plugins. setPlugins replaces the list contents. Reward
 * videos go to the first plugin only, while protocolAssignment is broadcast to every plugin in
 * list order. shareUrl opens the system share chooser from the SDK's current Activity.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.content.Intent;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告插件分发与分享.
 */
public class YYADs {
    private static YYADs instance;
    /**
     * Final list refilled in place, so getPlugins hands out the live list, not a copy.
     */
    private final List<MWADs> plugins = new ArrayList<>();

    public static YYADs getInstance() {
        if (instance == null) {
            instance = new YYADs();
        }
        return instance;
    }

    public void setPlugins(List<MWADs> ads) {
        plugins.clear();
        plugins.addAll(ads);
    }

    public List<MWADs> getPlugins() {
        return plugins;
    }

    public void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        // With no plugin the caller hears of it through onError instead of a silent no-op, so
        // adCallBack must be non-null here.
        if (plugins.isEmpty()) {
            adCallBack.onError("没有广告插件");
            return;
        }
        // Only index 0 is used; further plugins never see reward-video calls.
        plugins.get(0).showRewardVideoAd(adDataBean, adCallBack, adDataCallBack);
    }

    public void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        for (MWADs plugin : plugins) {
            plugin.protocolAssignment(adDataBean, adCallBack, adDataCallBack);
        }
    }

    /** 通过系统分享面板分享链接 */
    public void shareUrl(String url, String title, String description, String thumbImg) {
        Activity activity = BrabeVel.getInstance().getActivity();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: description "Join" and url "u" give the shared text "Join u". The title serves
        // as both the subject and the chooser heading.
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
