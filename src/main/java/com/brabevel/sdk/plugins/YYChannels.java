/*
 * Routes every account, payment, role and store call to one MWChannels. That target is the first
 * registered plugin when any exist; otherwise it is the channel supplied through addYyChannels.
 * Each public call resolves the target anew through channel(), so registering plugins later
 * switches routing for every following call. isBrabeVelSDK reports which path is active, and
 * sdkChannelNumber reads the channel number from manifest meta-data.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;
import com.brabevel.yysdk.utils.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道分发：路由登记了渠道插件时走渠道，否则走 SDK 自有渠道 (BrabeVelSDK).
 */
public class YYChannels {
    private static YYChannels instance;
    /**
     * Refilled in place by setPlugins, so getPlugins returns this same live list.
     */
    private final List<MWChannels> plugins = new ArrayList<>();
    /**
     * Fallback used only while plugins is empty. It must be set before any call in that state,
     * since channel() would otherwise return null and the forwarded call would throw
     * NullPointerException.
     */
    private MWChannels yyChannel;

    public static YYChannels getInstance() {
        if (instance == null) {
            instance = new YYChannels();
        }
        return instance;
    }

    public void setPlugins(List<MWChannels> channels) {
        plugins.clear();
        plugins.addAll(channels);
    }

    public List<MWChannels> getPlugins() {
        return plugins;
    }

    public void addYyChannels(MWChannels channel) {
        yyChannel = channel;
    }

    public boolean isBrabeVelSDK() {
        // True means no plugin was registered, so calls go to yyChannel.
        return plugins.isEmpty();
    }

    private MWChannels channel() {
        // Example: plugins [A, B] route to A and B receives nothing; plugins [] route to
        // yyChannel.
        return isBrabeVelSDK() ? yyChannel : plugins.get(0);
    }

    /** manifest 的 channel_number 配置 */
    public String sdkChannelNumber() {
        // BundleUtil turns a missing key into "" and strips a leading underscore. For example,
        // "_0025" becomes "0025", keeping the leading zeros that a numeric meta-data value would
        // lose.
        return BundleUtil.getString(YYSDK.getInstance().getApplication(), "channel_number");
    }

    public void login(Activity activity, LoginCallBack callBack) {
        channel().login(activity, callBack);
    }

    public void pay(String orderId, String amount, String productId, String goodsName, String roleId, String roleName,
                    String serverId, String serverName, int level, String extendParams, UserDataBean userBean, PayStatusCallBack callBack) {
        channel().pay(orderId, amount, productId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, userBean, callBack);
    }

    public void switchAccountLogin() {
        channel().switchAccountLogin();
    }

    public void exitGame(ExitCallBack exitCallBack) {
        channel().exitGame(exitCallBack);
    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent) {
        channel().creatingRole(roleId, roleName, serverId, serverName, roleLevel, otherContent);
    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        channel().levelLog(roleId, roleName, serverId, serverName, roleLevel);
    }

    public void loginRole(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        channel().loginRole(roleId, roleName, serverId, serverName, roleLevel);
    }

    public void serverCanEnter(String serverId, String serverName, ServerCanEnterCallBack callBack) {
        channel().serverCanEnter(serverId, serverName, callBack);
    }

    public void openGMStore(FunctionType type, Activity activity, IGmTopupCallback callBack) {
        channel().openGMStore(type, activity, callBack);
    }
}
