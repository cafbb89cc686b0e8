/*
 * Receives the server's newly created channel order and starts payment through the active channel.
 * The order id and product id come from the server bean; amount, goods name, role, server, level
 * and extras come from the ChannelPayConfigCallback that created this object. The game's callback
 * is wrapped together with the server bean, so verification can fall back to the server order id.
 */
package com.brabevel.yysdk;

import com.brabevel.PayOrderCallBack;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 渠道创建订单之后回调，调用渠道支付
 */
public class ChannelOrderCreateCallback implements PayOrderCallBack {

    ChannelPayConfigCallback payConfig;

    public ChannelOrderCreateCallback(ChannelPayConfigCallback payConfig) {
        this.payConfig = payConfig;
    }

    public void addChannelCreateOrder(UserDataBean userDataBeans) {
        //创建订单后通过渠道进行支付
        YYChannels.getInstance().pay(
                userDataBeans.getOrder_id(),
                payConfig.amount,
                userDataBeans.getProductId(),
                payConfig.goodsName,
                payConfig.roleId,
                payConfig.roleName,
                payConfig.serverId,
                payConfig.serverName,
                payConfig.level,
                payConfig.extendParams,
                userDataBeans,
                payConfig.sdk.sdkPayStatusCallBack(userDataBeans, payConfig.payStatusCallBack)

        );

    }

}
