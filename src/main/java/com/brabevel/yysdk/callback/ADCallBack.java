/*
 * Every method has an empty default, so listeners override only the events they need.
 */
package com.brabevel.yysdk.callback;

/**
 * 激励视频广告回调.
 */
public interface ADCallBack {
    default void onAdShow() {
    }

    default void onAdVideoBarClick() {
    }

    default void onAdClose() {
    }

    default void onVideoComplete() {
    }

    default void onReward() {
    }

    default void onError(String errorMessage) {
    }

    default void onSkippedVideo() {
    }
}
