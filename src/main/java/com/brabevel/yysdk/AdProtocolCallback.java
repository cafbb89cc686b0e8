/*
 * Turns an ad placement callback, which arrives only after the user has accepted the privacy
 * agreement, into a server ad order. It sends the cached login token, the current uid, the
 * placement's app token id, the channel and the order fields of the ad bean to the SDK's pay
 * presenter.
 */
package com.brabevel.yysdk;

import com.brabevel.AppConfig;
import com.brabevel.LoginCache;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADDataCallBack;

/**
 * 同意协议后，广告回调时创建广告订单
 */
public class AdProtocolCallback implements ADDataCallBack {
    /**
     * This is the only link back to the SDK: the chain pass callback, then privacy task, then sdk
     * supplies both the presenter and the result receiver.
     */
    final PrivacyPassCallback passCallback;

    public AdProtocolCallback(PrivacyPassCallback passCallback) {
        this.passCallback = passCallback;
    }

    /**
     * This builds the same request as the inline callback in BrabeVelSDK.showRewardVideoAd, so a
     * change to the ad order fields has to be made in both places.
     */
    public void networkPlacementId(String appTokenId, String channel, ADDataBean userBean) {
        //已经同意协议
        passCallback.privacyTask.sdk.payPresenter.createAdOrder(
                LoginCache.getToken(),
                appTokenId,
                AppConfig.uId,
                userBean.getCp_order_id(),
                userBean.getGoods_id(),
                userBean.getGoods_name(),
                userBean.getRole_id(),
                userBean.getRole_name(),
                userBean.getServer_id(),
                userBean.getServer_name(),
                userBean.getLevel(),
                userBean.getExtendParams(),
                channel,
                passCallback.privacyTask.sdk
        );
    }

}
