/*
 * Holds one channelPay request and, when the server's channel pay config arrives, picks one of
 * three payment routes. A Brabevel_p value of 1 pays through the SDK's own createOrder. Otherwise,
 * channel "111" pays straight away with the game order id, and any other channel first asks the
 * server for a channel order and continues in ChannelOrderCreateCallback.
 */
package com.brabevel.yysdk;

import com.brabevel.LoginCache;
import com.brabevel.PayOrderCallBack;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;

//渠道支付配置(payPresenter.channelPayConfig)的回调
public class ChannelPayConfigCallback implements PayOrderCallBack {
    /**
     * The request values are copied at construction, so a later channelPay call that overwrites
     * the SDK's fields does not change what this object sends.
     */
    final String cpOrderId;
    final String amount;
    final String goodsId;
    final String goodsName;
    final String roleId;
    final String roleName;
    final String serverId;
    final String serverName;
    final int level;
    final String extendParams;
    final PayStatusCallBack payStatusCallBack;
    /**
     * Public so that ChannelOrderCreateCallback can build the wrapped pay callback through it.
     */
    public final BrabeVelSDK sdk;

    public ChannelPayConfigCallback(BrabeVelSDK sdk, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName,
                                    String serverId, String serverName, int level, String extendParams,
                                    PayStatusCallBack payStatusCallBack) {
        this.sdk = sdk;
        this.cpOrderId = cpOrderId;
        this.amount = amount;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.extendParams = extendParams;
        this.payStatusCallBack = payStatusCallBack;
    }

    // 根据配置结果进行创建订单逻辑
    @Override
    public void addChannelPayConfig(UserDataBean userDataBeans) {
        //1: 使用 游易SDK
        if (userDataBeans.getBrabevel_p() == 1) {//配置结果为优易SDK，调用YouYi pay
            // createOrder reads the SDK's own fields set by channelPay, not the copies kept in
            // this object.
            sdk.createOrder();
        } else {//配置结果不为优易SDK，调用第三方的SDK pay

            // Channel "111" pays with the game's own order id and skips the server order. The pay
            // callback wraps a bean holding that id, so verification falls back to it.
            if ("111".equals(YYChannels.getInstance().sdkChannelNumber())) {
                UserDataBean userBean = new UserDataBean();
                userBean.setOrder_id(cpOrderId);
                YYChannels.getInstance().pay(
                        cpOrderId,
                        amount,
                        goodsId,
                        goodsName,
                        roleId,
                        roleName,
                        serverId,
                        serverName,
                        level,
                        extendParams,
                        null,
                        sdk.sdkPayStatusCallBack(userBean, payStatusCallBack)
                );
            } else {
                //向服务器请求订单信息
                sdk.payPresenter.createChannelOrder(LoginCache.getToken(), cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId,
                        serverName, level, extendParams, sdk.channelId, sdk.channelSonId
                        , new ChannelOrderCreateCallback(this));
            }
        }
    }

}
