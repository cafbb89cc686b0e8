/*
 * Runnable that showRewardVideoAd posts to the UI thread when an ad is requested before the
 * privacy agreement is accepted. It shows the agreement dialog with the SDK's ad privacy text and
 * passes the result to a PrivacyPassCallback.
 */
package com.brabevel.yysdk;

import com.brabevel.AgreementDialog;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 隐私协议弹框
 */
public class PrivacyAgreementTask implements Runnable {
    /**
     * The ad request is kept here so the pass callback can replay it once the agreement is
     * accepted.
     */
    final ADDataBean adData;
    final ADCallBack adCallBack;
    final BrabeVelSDK sdk;

    public PrivacyAgreementTask(BrabeVelSDK sdk, ADDataBean adData, ADCallBack adCallBack) {
        this.sdk = sdk;
        this.adData = adData;
        this.adCallBack = adCallBack;
    }

    public void run() {
        // 显示隐私协议弹窗
        new AgreementDialog(
                sdk.activity,
                sdk.activity,
                MappingDerUtil.getResource(sdk.activity, "style", "common_dialog")
        ).showAgreement(
                sdk.adPrivacy,
                new PrivacyPassCallback(this)
        );
    }
}
