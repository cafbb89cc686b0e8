/*
 * Public entry point that the game calls. It holds a lazily created singleton with init,
 * application-init and login flags, plus the activity passed to init, and forwards each request to
 * BrabeVelSDK, YYChannels, YYADs, YYStatistics or YYSDK. init must run first, because the
 * reporting, login, exit, pay and account-switch methods return without effect while isInit is
 * false. Login goes through the channel; its wrapper callback sets or clears isLogin and, after a
 * token or login data arrives, schedules the heartbeat and ad SDK startup on the thread pool.
 * Lifecycle methods pass straight through, some to BrabeVelSDK and the others to YYSDK.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brabevel.AppConfig;
import com.brabevel.LoginCache;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYADs;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;
import com.brabevel.yysdk.listener.YYSDKListener;
import com.brabevel.yysdk.utils.PhoneParameterUtils;
import com.brabevel.yysdk.utils.ThreadPoolUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 提供给外部调用SDK
 */
public class BrabeVel {


    private final static String TAG = "BRABEVEL_SDK| BrabeVel";
    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static volatile BrabeVel instance = null;
    /**
     * Set once by init and never reset in this class. It guards actionReport, the role reports,
     * exit, login, pay and switchAccountLogin.
     */
    public boolean isInit = false;
    /**
     * Set at the end of BrabeVelApplication.onCreate; init only warns when it is still false.
     */
    public boolean isApplicationInit = false;
    /**
     * Becomes true when the channel delivers a token and false again on switchAccount; login
     * refuses to start while it is true. Neither loginData callback sets it.
     */
    public boolean isLogin = false;
    /**
     * Holds the activity from the most recent init call; getActivity returns null before init.
     */
    private Activity activity;

    /**
     * 获取本类的实例
     *
     * @return 返回本类实例
     */
    public static BrabeVel getInstance() {
        if (instance == null) {
            instance = new BrabeVel();
        }
        return instance;
    }

    /**
     * Forwards the event to YYStatistics through a filter. When BrabeVelSDK lists action events,
     * only a map whose origin_event is non-empty and in that list is sent; when the list is empty,
     * every event is sent. Example: with the list ["pay"], origin_event "login" is dropped and
     * "pay" is sent.
     */
    public void actionReport(String eventId, HashMap<String, Object> map) {
        if (!isInit) {
            return;
        }
        Log.d(TAG, "actionReport");
        // origin_event is cast to String. If it is absent, TextUtils.isEmpty treats it as empty,
        // so the event is dropped whenever the list is non-empty.
        String origin = (String) map.get("origin_event");
        List<String> series = BrabeVelSDK.getInstance().getActionEvents();
        if (series.size() > 0) {
            if (!TextUtils.isEmpty(origin) && series.contains(origin)) {
                Log.d(TAG, "actionReport T");
                YYStatistics.getInstance().action(eventId, map);
            }
        } else {
            Log.d(TAG, "actionReport F");
            YYStatistics.getInstance().action(eventId, map);
        }
    }

    /**
     * 添加一个监听
     *
     * @param listener 监听事件
     */
    public void addListener(YYSDKListener listener) {
        Log.d(TAG, "addListener");
        BrabeVelSDK.getInstance().addListener(listener);
    }

    /**
     * 关闭设备信息上报
     */
    public void closeDeviceReport() {
        // Only sets a flag on BrabeVelSDK; nothing in this class clears it again.
        BrabeVelSDK.getInstance().isCloseDeviceReport = true;
    }

    /**
     * 上报角色信息
     *
     * @param roleId       角色ID
     * @param roleName     角色名称(不能为角色ID)
     * @param serverId     区服ID
     * @param serverName   区服名称
     * @param roleLevel    角色等级
     * @param otherContent 其他自定义内容
     */
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent) {
        // The channel and BrabeVelSDK both receive otherContent here, unlike levelLog and loginRole,
        // where the channel does not.
        if (!isInit) {
            return;
        }
        Log.d(TAG, "creatingRole | roleName="+roleName);
        // The channel receives the role before BrabeVelSDK records it.
        YYChannels.getInstance().creatingRole(roleId, roleName, serverId, serverName, roleLevel, otherContent);
        BrabeVelSDK.getInstance().creatingRoles(roleId, roleName, serverId, serverName, roleLevel, otherContent);

    }

    /**
     * 退出游戏弹窗
     *
     * @param exitCallBack 退出弹窗回调
     */
    public void exit(final ExitCallBack exitCallBack) {
        if (!isInit) {
            return;
        }
        Log.d(TAG, "exit");
        // The game's exitCallBack runs only when the channel reports an exit, and
        // BrabeVelSDK.quitLog runs first, so the quit is logged before the game's own handler.
        YYChannels.getInstance().exitGame(new ExitCallBack() {
            @Override
            public void exit() {
                BrabeVelSDK.getInstance().quitLog();
                exitCallBack.exit();
            }
        });

    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 获取H5游戏链接，SDK初始化成功调用
     *
     * @return H5游戏链接
     */
    public String getH5GameUrl() {
        // Reads the BrabeVelSDK field directly, with no init check, so it returns whatever value
        // is currently stored there.
        return BrabeVelSDK.getInstance().h5Url;
    }

    /**
     * Device identifiers come from PhoneParameterUtils, which BrabeVelApplication fills during
     * onCreate.
     */
    public String getOaid() {
        return PhoneParameterUtils.getInstance().getOaid();
    }

    public String getVestId() {
        return PhoneParameterUtils.getInstance().getVestId();
    }

    public String getWXId() {
        return AppConfig.wxAppId;
    }

    /**
     * 初始化YouYiSDK
     *
     * @param activity    M SDK的顶级Activity
     * @param gameId      M 后台分配的游戏ID
     * @param appKey      M 后台分配的YouYiSDK APPKEY
     * @param gameVersion 游戏版本号
     */
    public void init(Activity activity, String gameId, String appKey, String gameVersion) {
        Log.d(TAG, "init");
        // Stored on every call, even repeated ones, so getActivity follows the latest activity
        // passed in.
        this.activity = activity;
        // This is only a warning: initialization continues even if the Application subclass has
        // not finished onCreate.
        if (!isApplicationInit) {
            Toast.makeText(activity, "Application is not init", Toast.LENGTH_LONG).show();
        }
        if (!isInit) {
            // The flag is set before BrabeVelSDK.init runs, so later calls never repeat
            // initialization, even if the first attempt failed.
            isInit = true;
            BrabeVelSDK.getInstance().init(activity, gameId, appKey, gameVersion);
        }
    }

    /**
     * 提交帐号等级信息，在角色等级发生变动时调用
     *
     * @param roleId       角色ID
     * @param roleName     角色名称(不能为角色ID)
     * @param serverId     区服ID
     * @param serverName   区服名称
     * @param roleLevel    角色等级
     * @param otherContent 其他自定义内容
     */
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent) {
        if (!isInit) {
            return;
        }
        Log.d(TAG, "levelLog | roleName="+roleName);
        // The channel call drops otherContent; only BrabeVelSDK receives it.
        YYChannels.getInstance().levelLog(roleId, roleName, serverId, serverName, roleLevel);
        BrabeVelSDK.getInstance().levelLog(roleId, roleName, serverId, serverName, roleLevel, otherContent);
    }

    /**
     * 用户登录，拉取登录弹窗
     *
     * @param activity M SDK顶级Activity
     * @param callback M 登录回调事件
     */
    public void login(Activity activity, final LoginCallBack callback) {
        Log.d(TAG, "login");
        if (!isInit) {
            Log.e(TAG, "未初始化");
            return;
        }
        // Blocks a second login until the channel's switchAccount callback clears the flag.
        if (isLogin) {
            Log.e(TAG, "已经登录,不要重复登录");
            return;
        }
        // The wrapper turns each channel event into calls on the game's callback and on
        // BrabeVelSDK.
        YYChannels.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void login(String token) {
                Log.d(TAG, "login success ："+token);
                // Set before the game's callback runs, so a login call made from inside that
                // callback is refused.
                isLogin = true;
                callback.login(token);
                // With a delay of 0, the heartbeat and ad SDK startup are queued on ThreadPoolUtil
                // instead of running on the channel's callback thread; the same pair is scheduled
                // in both loginData paths.
                ThreadPoolUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        BrabeVelSDK.getInstance().heartbeatEvent();
                        BrabeVelSDK.getInstance().initADSDK(false);
                    }
                }, 0);
            }

            @Override
            public void loginCancel() {
                Log.d(TAG, "loginCancel");
                callback.loginCancel();
            }

            @Override
            public void loginData(String channelId, String channelSonId, String extra) {
                Log.d(TAG, "loginData");
                BrabeVelSDK.getInstance().channelLogin(channelId, channelSonId, extra, callback, null);
                ThreadPoolUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        BrabeVelSDK.getInstance().heartbeatEvent();
                        BrabeVelSDK.getInstance().initADSDK(false);
                    }
                }, 0);
            }

            @Override
            public void loginFailed() {
                Log.d(TAG, "loginFailed");
                callback.loginFailed();
            }

            @Override
            public void switchAccount() {
                Log.d(TAG, "switchAccounts");
                // Clearing the flag lets the next login call go through.
                isLogin = false;
                callback.switchAccount();
            }

            @Override
            public void verificationData(int code, String message) {
                Log.d(TAG, "verificationData");
                // The verification result goes to BrabeVelSDK.channelOrder together with a newly
                // constructed UserDataBean.
                BrabeVelSDK.getInstance().channelOrder(code, message, new UserDataBean());
            }

            @Override
            public void loginData(String channelId, String channelSonId, String extra, LoginDataCallBack callBack) {
                Log.d(TAG, "loginData");
                BrabeVelSDK.getInstance().channelLogin(channelId, channelSonId, extra, callback, callBack);
                ThreadPoolUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        BrabeVelSDK.getInstance().heartbeatEvent();
                        BrabeVelSDK.getInstance().initADSDK(false);
                    }
                }, 0);
            }
        });
    }

    /**
     * 角色登录接口
     *
     * @param roleId       角色ID
     * @param roleName     角色名称(不能为角色ID)
     * @param serverId     区服ID
     * @param serverName   区服名称
     * @param roleLevel    角色等级
     * @param otherContent 其他自定义内容
     */
    public void loginRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent) {
        if (!isInit) {
            return;
        }
        Log.d(TAG, "loginRole | roleName="+roleName);
        YYChannels.getInstance().loginRole(roleId, roleName, serverId, serverName, roleLevel);
        BrabeVelSDK.getInstance().loginRole(roleId, roleName, serverId, serverName, roleLevel, otherContent);

    }

    /**
     * Activity result, configuration, intent, permission and saved-state events go to YYSDK, while
     * create, start, restart, resume, pause, stop and destroy go to BrabeVelSDK. None of these
     * methods checks isInit.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        YYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged");
        YYSDK.getInstance().onConfigurationChanged(configuration);
    }

    /**
     * Takes its own activity argument and does not update the field that init sets.
     */
    public void onCreate(Activity activity, Bundle bundle) {
        Log.d(TAG, "onCreate");
        BrabeVelSDK.getInstance().onCreate(activity, bundle);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        BrabeVelSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        YYSDK.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        BrabeVelSDK.getInstance().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        YYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
        BrabeVelSDK.getInstance().onReStart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
        YYSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        BrabeVelSDK.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        YYSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
        BrabeVelSDK.getInstance().onStart();
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        BrabeVelSDK.getInstance().onStop();
    }

    /**
     * No init check; the request goes straight to BrabeVelSDK.openGMStores.
     */
    public void openGMStore(FunctionType type, Activity activity, IGmTopupCallback callBack) {
        BrabeVelSDK.getInstance().openGMStores(type, activity, callBack);
    }

    /**
     * 游戏内支付
     *
     * @param orderId         订单号
     * @param money           支付金额
     * @param productId       商品ID
     * @param productName     商品名称
     * @param roleId          角色ID
     * @param roleName        角色名称(不能为角色ID)
     * @param serverId        区服ID
     * @param serverName      区服名称
     * @param roleLevel       角色等级
     * @param otherContent    其他自定义内容
     * @param payStatusCallBack 支付回调接口
     */
    public void pay(String orderId, String money, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int roleLevel, String otherContent, PayStatusCallBack payStatusCallBack) {
        // When uninitialized, this logs through LogUtil and returns without ever calling
        // payStatusCallBack.
        if (!isInit) {
            LogUtil.e(TAG + "未初始化");
            return;
        }
        Log.d(TAG, "pay");
        // All arguments are passed unchanged to BrabeVelSDK.channelPay, which takes no
        // UserDataBean.
        BrabeVelSDK.getInstance().channelPay(orderId, money, productId, productName, roleId, roleName, serverId, serverName, roleLevel, otherContent, payStatusCallBack);
    }

    /**
     * 区服开服检测接口
     *
     * @param serverId         M 服务ID
     * @param serverName       M 服务器名称
     * @param canEnterCallBack 检测回调
     */
    public void serverCanEnter(String serverId, String serverName, ServerCanEnterCallBack canEnterCallBack) {
        // No init check; the result arrives only through canEnterCallBack.
        BrabeVelSDK.getInstance().serverCanEnters(serverId, serverName, canEnterCallBack);
    }

    /**
     * 保存Token
     *
     * @param token token
     */
    public void setToken(String token) {
        // BrabeVelChannel.getToken reads this value back from the same cache.
        LoginCache.setToken(token);
    }

    /**
     * 分享链接
     *
     * @param title       分享标题
     * @param description 分享描述
     * @param thumbImg    分享的微缩图片
     */
    public void shareUrl(String title, String description, String thumbImg) {
        // The shared link always comes from BrabeVelSDK.shareUrl; the caller supplies only the text
        // and image.
        YYADs.getInstance().shareUrl(BrabeVelSDK.getInstance().shareUrl, title, description, thumbImg);
    }

    /**
     * 展示激励视频广告
     *
     * @param bean     广告参数
     * @param callBack 广告回调
     */
    public void showRewardVideoAd(ADDataBean bean, ADCallBack callBack) {
        // No init check; the ad request and its callback go straight to BrabeVelSDK.
        BrabeVelSDK.getInstance().showRewardVideoAd(bean, callBack);
    }

    /**
     * 切换帐号，弹窗拉取登录界面
     */
    public void switchAccountLogin() {
        // The log line comes before the check, so it is written even when isInit is false.
        Log.d(TAG, "switchAccountLogin");
        if (!isInit) {
            return;
        }
        // This only asks the channel to switch. isLogin is cleared only if the channel later calls
        // switchAccount on the callback registered in login.
        YYChannels.getInstance().switchAccountLogin();
    }

    public void thirdPartyLogin(String channelId, String extend) {
        // No init check; the channel id and extend string are passed to BrabeVelSDK unchanged.
        BrabeVelSDK.getInstance().thirdPartyLogin(channelId, extend);
    }
}
