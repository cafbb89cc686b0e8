/*
 * Adapts the NGAdSdk rewarded-video ad to the host SDK's MWADs interface. init stores the
 * activity, reads orientation meta-data and starts the ad SDK in two asynchronous steps, init then
 * start; only after both succeed does loadAd request a video. showRewardVideoAd first fetches an
 * order from BrabeVelChannel, then either plays the cached video and relays its events to the
 * ADCallBack and ADDataCallBack, or reports an error and reloads. The flags isSdkInit, isSdkReady
 * and isAdReady tie these callbacks together, and each close or miss starts a fresh load so that a
 * video is waiting for the next call.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;
import cn.sirius.nga.config.NGMediationAdPlacement;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

public class UCAD implements MWADs {

    private static final String TAG = "BRABEVEL_SDK | UCAD";
    private Activity activity;
    private Application application;

    public ADDataBean adDataBean;
    private ADCallBack adCallBack;
    private ADDataCallBack adDataCallBack;
    private NGRewardVideoAd rewardVideoAd;
    private NGAdBase adNative;

    /**
     * Order from the most recent loadADOrder reply; onAdClose reads this field when it calls
     * sdkNotify.
     */
    public String order;

    /**
     * isSdkReady becomes true only when start succeeds, isSdkInit marks an init that is in flight
     * or done, and isAdReady is true only between onRewardVideoCached and the next close or load
     * error.
     */
    private boolean isSdkReady = false;
    private boolean isSdkInit = false;
    private boolean isAdReady = false;

    /**
     * Replaced by the "orientation" meta-data value when one is present.
     */
    private String orientation = "PORTRAIT";

    @Override
    public void attachBaseContext(Application base) {
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onApplicationInit(Application app, String... args) {
        Log.d(TAG, "onApplicationInit, adAppId=" + PluginApplication.adAppId);
        // Only keeps the application; the ad SDK itself starts from init, which needs an Activity.
        this.application = app;
    }

    @Override
    public void init(Activity activity, boolean openAD, ReportData reportData, String... args) {
        Log.d(TAG, "init");

        this.activity = activity;
        // Orientation is read before initSdk so that any loadAd reached through the SDK callbacks
        // sees the manifest value.
        readOrientation();
        initSdk();
    }

    private void readOrientation() {
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;

            // A missing key leaves the PORTRAIT default.
            String o = metaData.getString("orientation");
            if (o != null) {
                orientation = o;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initSdk() {
        // A repeated init does not re-initialise: it loads another ad if the SDK is ready, and
        // otherwise returns and waits for the pending start.
        if (isSdkInit) {
            if (isSdkReady) {
                loadAd();
            }
            return;
        }

        // Set before the asynchronous call so that init calls arriving during startup do not begin
        // a second init.
        isSdkInit = true;

        // Step 0：配置 NGAdConfig
        NGAdConfig config = new NGAdConfig.Builder()
                .setAppId(PluginApplication.adAppId)
                .setAppName(activity.getPackageName())
                .setUseMediation(true)
                .setDebug(true)
                .build();

        NGAdSdk.init(activity, config, new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "NGAdSdk init success");

                // Step 1：启动 SDK
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.d(TAG, "NGAdSdk start success");
                        isSdkReady = true;
                        loadAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.e(TAG, "NGAdSdk start fail: " + code + ", " + msg);
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "NGAdSdk init fail: " + code + ", " + msg);
                // Cleared so the next init call tries again.
                isSdkInit = false;
            }
        });
    }

    private void loadAd() {
        Log.d(TAG, "loadAd, posId=" + PluginApplication.adPosId);
        if (activity == null || !isSdkReady) {
            Log.e(TAG, "loadAd: sdk not ready");
            return;
        }

        // A case-insensitive "LANDSCAPE" gives 2; any other value, including "PORTRAIT", gives 1.
        int orientationType = ("LANDSCAPE".equalsIgnoreCase(orientation))
                ? 2
                : 1;

        // The mediation placement and the outer placement both carry reward name 金币 and amount 1.
        NGMediationAdPlacement mPlacement = new NGMediationAdPlacement.Builder()
                .setMuted(false)
                .setRewardName("金币")
                .setRewardAmount(1)
                .build();

        AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(PluginApplication.adPosId)
                .setOrientation(orientationType)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setMediationAdPlacement(mPlacement)
                .build();

        // Step 4：创建 RewardVideoAd 加载器
        adNative = NGAdSdk.getAdManager().createAdNative(activity);

        // Step 5：加载激励视频广告
        adNative.loadRewardVideoAd(placement, new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + ", " + message);
                // The error goes to whichever ADCallBack was stored last; before
                // protocolAssignment or showRewardVideoAd it is null and the error is only logged.
                isAdReady = false;
                if (adCallBack != null) {
                    adCallBack.onError(message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd rewardVideoAd) {
                Log.d(TAG, "onRewardVideoAdLoad");
                // A loaded ad is kept, but isAdReady stays false until the cached event, so
                // showRewardVideoAd will not play it yet.
                UCAD.this.rewardVideoAd = rewardVideoAd;
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd rewardVideoAd) {
                Log.d(TAG, "onRewardVideoCached");
                UCAD.this.rewardVideoAd = rewardVideoAd;
                isAdReady = true;
            }
        });
    }

    @Override
    public void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        Log.d(TAG, "protocolAssignment");
        // Only stores the callbacks, so load errors have somewhere to go before any show.
        this.adDataBean = adDataBean;
        this.adCallBack = adCallBack;
        this.adDataCallBack = adDataCallBack;
    }

    @Override
    public void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        Log.d(TAG, "showRewardVideoAd");
        this.adDataBean = adDataBean;
        this.adCallBack = adCallBack;
        this.adDataCallBack = adDataCallBack;

        // The order is requested before readiness is checked, so networkPlacementId is sent even
        // when no ad can play.
        BrabeVelChannel.getInstance().loadADOrder(new ADDataCallBack() {
            @Override
            public void adOrder(String order, String extra) {
                Log.d(TAG, "loadADOrder = " + order);
                //保存订单
                UCAD.this.order = order;
                //下单回调 必须回调
                adDataCallBack.networkPlacementId("", order, adDataBean);

                // Both checks are needed, because onRewardVideoAdLoad can set rewardVideoAd while
                // the video is not yet cached.
                if (rewardVideoAd != null && isAdReady) {
                    // Step 6.1：设置交互监听，使用接口回调 RewardAdInteractionListener
                    rewardVideoAd.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow");
                            if (adCallBack != null) {
                                adCallBack.onAdShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "onAdVideoBarClick");
                            if (adCallBack != null) {
                                adCallBack.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "onAdClose");
                            // Cleared before the reload, so a show requested while loading takes
                            // the not-ready path.
                            isAdReady = false;
                            // 广告关闭，调用回调
                            if (adDataCallBack != null) {
                                adDataCallBack.sdkNotify("channel", UCAD.this.order);
                            }
                            if (adCallBack != null) {
                                adCallBack.onAdClose();
                            }
                            // 重新加载广告
                            loadAd();
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "onVideoComplete");
                            if (adCallBack != null) {
                                adCallBack.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "onVideoError");
                            if (adCallBack != null) {
                                adCallBack.onError("视频播放出错");
                            }
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra) {
                            Log.d(TAG, "onRewardArrived: valid=" + isRewardValid + ", type=" + rewardType);
                            // Only a valid reward triggers onReward; an invalid one is just
                            // logged.
                            if (isRewardValid && adCallBack != null) {
                                adCallBack.onReward();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            // A skip is only logged; reward and close are reported through their
                            // own events.
                            Log.d(TAG, "onSkippedVideo");
                        }
                    });

                    // Step 6.2：展示激励视频广告
                    rewardVideoAd.showRewardVideoAd(activity);
                } else {
                    Log.e(TAG, "广告未准备好，重新加载");
                    if (adCallBack != null) {
                        // The error is reported and a reload starts; the caller has to request a
                        // show again once the new video is cached.
                        adCallBack.onError("广告未准备好!!!");
                    }
                    // 重新加载广告
                    loadAd();
                }
            }
        });
    }
}
