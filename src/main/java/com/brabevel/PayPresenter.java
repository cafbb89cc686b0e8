/*
 * Declares the payment operations; each reports through the PayOrderCallBack passed last, and
 * which method of it fires depends on the call. Every operation except verifyChannelOrder takes
 * the session token as its first argument.
 */
package com.brabevel;

/**
 * 支付相关请求，结果通过 PayOrderCallBack 返回.
 */
public interface PayPresenter {
    void createOrder(String token, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName,
                     String serverId, String serverName, int level, String extendParams, PayOrderCallBack callBack);

    /**
     * PayDetailsDialog handles the result in addPullUpPayment or orderFailed and reads pay_url and
     * referer from the bean.
     */
    void pullUpPayment(String token, String orderId, String payType, PayOrderCallBack callBack);

    /**
     * The result arrives in addQRCodePullUpPayment, and PayDetailsDialog shows its pay_url as the
     * code content.
     */
    void qrCodePayment(String token, String orderId, String payType, PayOrderCallBack callBack);

    /**
     * The result arrives in addPlatformCurrencyPayment or orderFailed.
     */
    void platformCurrencyPayment(String token, String orderId, PayOrderCallBack callBack);

    void queryOrder(String token, String orderId, PayOrderCallBack callBack);

    void channelPayConfig(String token, PayOrderCallBack callBack);

    void createChannelOrder(String token, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName,
                            String serverId, String serverName, int level, String extendParams, String channelId, String channelSonId,
                            PayOrderCallBack callBack);

    void verifyChannelOrder(String channelId, String channelSonId, String extra, String channelOrderNo, PayOrderCallBack callBack);

    void loadAdOrder(String token, PayOrderCallBack callBack);

    void createAdOrder(String token, String appTokenId, String uid, String cpOrderId, String goodsId, String goodsName, String roleId,
                       String roleName, String serverId, String serverName, int level, String extendParams, String channel,
                       PayOrderCallBack callBack);

    void updateAdOrder(String token, String channel, String adOrderId, PayOrderCallBack callBack);

    void adNotify(String token, String patternId, String orderId, PayOrderCallBack callBack);
}
