/*
 * Defines the payment events a request layer can deliver. Because every method is a default,
 * BaseBrabeVelSDK and OrderRetryManager each override only the events they act on, and any event
 * they leave alone is silently dropped.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 用于支付类中的回调事件处理接口，所有方法默认为空实现
 */
public interface PayOrderCallBack extends CallBack {

    // 创建订单
    default void addCreateOrder(UserDataBean dataBean) {
    }

    // 查询订单
    default void addCheckingOrder(UserDataBean userDataBean) {
    }

    // 拉起支付
    default void addPullUpPayment(UserDataBean dataBean) {
    }

    default void addADPayOrder(UserDataBean dataBean) {
    }

    default void addADPayOrderUpdate(UserDataBean userDataBean) {
    }

    default void addADPaySDKNotify(UserDataBean userDataBean) {
    }

    default void addPlatformCurrencyPayment(UserDataBean userDataBean) {
    }

    // 二维码支付
    default void addQRCodePullUpPayment(UserDataBean userDataBean) {
    }

    // 订单失败
    default void orderFailed() {
    }

    //  渠道支付创建
    default public void addChannelCreateOrder(UserDataBean userDataBean) {
    }

    //  渠道支付配置
    default public void addChannelPayConfig(UserDataBean userDataBean) {
    }

    //  渠道支付验证
    default public void addChannelOrderVerification(UserDataBean userDataBean) {
    }
}
