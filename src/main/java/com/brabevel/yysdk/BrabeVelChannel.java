package com.brabevel.yysdk;

import android.app.Activity;

import com.brabevel.AppConfig;
import com.brabevel.LoginCache;
import com.brabevel.ParamSigner;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.bean.XDataBean;
import com.brabevel.yysdk.callback.ADDataCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.commons.Urls;

import java.util.HashMap;
import java.util.SortedMap;

public class BrabeVelChannel {


    /**
     * Eager singleton; the private constructor keeps this the only instance.
     */
    private final static BrabeVelChannel brabeVelChannel = new BrabeVelChannel();

    private BrabeVelChannel() {
    }

    public static BrabeVelChannel getInstance() {
        return brabeVelChannel;
    }

    public void agreement() {
        BrabeVelSDK.getInstance().agreementDialog(true);
    }

    /**
     * 获取加密后的参数
     *
     * @param map 原始参数
     * @return 返回加密过后的参数
     */
    public String getMsg(SortedMap<String, Object> map) {
        return ParamSigner.sign(map);
    }


    /**
     * 获取渠道的参数
     *
     * @return 返回渠道实现传递的参数
     */
    public HashMap<String, Object> getMsgData() {
        // Returns the map held by the XDataBean singleton.
        return XDataBean.getInstance().getHashMap();
    }


    /**
     * 获取本地缓存的Token
     *
     * @return 返回本地Token
     */
    public String getToken() {
        // Reads the token stored by BrabeVel.setToken.
        return LoginCache.getToken();
    }

    /**
     * 获取YouYi给的UID
     *
     * @return 返回配置的uid
     */
    public String getUid() {
        return AppConfig.uId;
    }

    /**
     * 获取渠道使用的服务域名
     *
     * @return 返回url
     */
    public String getUrl() {
        return Urls.getInstance().getChannelUrl();
    }

    /**
     * Reads the flag that protocolStatus stores.
     */
    public Boolean getprotocolStatu() {
        return LoginCache.isPrivacyAgreed();
    }

    /**
     * 拉取并缓存广告订单
     *
     * @param callback 广告回调
     */
    public void loadADOrder(ADDataCallBack callback) {
        BrabeVelSDK.getInstance().loadRewardVideoAdOrder(callback);
    }

    /**
     * 发起一次登录
     *
     * @param activity 活动
     * @param callBack 渠道回调Callback
     */
    public void login(Activity activity, LoginCallBack callBack) {
        // Channel-side entry point; it skips BrabeVel.login's isInit and isLogin checks.
        BrabeVelSDK.getInstance().login(activity, callBack);
    }

    /**
     * 发起一次支付
     *
     * @param orderId           订单号
     * @param money             金额
     * @param productId         商品ID
     * @param productName       商品名称
     * @param roleId            角色ID
     * @param roleName          角色名称
     * @param serverId          区服ID
     * @param serverName        区服名称
     * @param roleLevel         角色等级
     * @param otherContent      其他自定义内容
     * @param userData          用户数据
     * @param payStatusCallBack 支付回调
     */
    public void pay(String orderId, String money, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent, UserDataBean userData, PayStatusCallBack payStatusCallBack) {
        // Unlike BrabeVel.pay, this takes the channel's UserDataBean and does not check isInit.
        BrabeVelSDK.getInstance().pay(orderId,money,productId,productName,roleId,roleName,serverId,serverName,roleLevel,otherContent,userData,payStatusCallBack);
    }

    public void protocolStatus(boolean status) {
        // The status is stored before agreementNotice runs.
        LoginCache.setPrivacyAgreed(status);
        BrabeVelSDK.getInstance().agreementNotice();
    }
}
