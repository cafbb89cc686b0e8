/*
 * Handles the agreement dialog's result. Declining only shows a toast. Accepting records the
 * agreement, hands the ad data to YYADs with an AdProtocolCallback, initialises the ad SDK and
 * retries showRewardVideoAd.
 */
package com.brabevel.yysdk;

import android.widget.Toast;

import com.brabevel.LoginCache;
import com.brabevel.sdk.plugins.YYADs;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.callback.MethodPasserCallBack;

/**
 * 隐私协议弹窗的结果回调，同意后调用广告
 */
public class PrivacyPassCallback implements MethodPasserCallBack {
    final PrivacyAgreementTask privacyTask;

    public PrivacyPassCallback(PrivacyAgreementTask privacyTask) {
        this.privacyTask = privacyTask;
    }

    public void onFail() {
        //不同意隐私协议
        LogUtil.d("--不同意协议");
        Toast.makeText(privacyTask.sdk.activity, "无广告", Toast.LENGTH_LONG).show();
    }

    public void onPass() {
        LogUtil.d("--同意协议");
        // This must come before the retry below; otherwise showRewardVideoAd would fail its
        // agreement check and open this dialog again.
        LoginCache.setProtocolAgreed(true);
        YYADs.getInstance().protocolAssignment(privacyTask.adData, privacyTask.adCallBack,
                new AdProtocolCallback(this));
        //初始化广告SDK
        privacyTask.sdk.initADSDK(true);
        // 继续这次广告请求 (UCAD only stores the assignment, so nothing else shows the ad)
        privacyTask.sdk.showRewardVideoAd(privacyTask.adData, privacyTask.adCallBack);
    }
}
