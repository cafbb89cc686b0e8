/*
 * Singleton entry point the game calls for init, lifecycle forwarding, login, role and level
 * reporting, payment and rewarded ads, with most shared state held in fields inherited from
 * BaseBrabeVelSDK. init must run first: it registers the instance with YYChannels, builds every
 * presenter, requests the game configuration and builds the dialogs, and login returns early until
 * isInit is set. Login tries one-tap phone auth when a phone app id exists and no account is
 * cached, and otherwise falls back to cached-token auto login or the login dialog. Payment goes
 * through an optional pre-pay popup and a real-name check, or through a server channel config when
 * another channel is active, and each resume starts a timer that re-queries a pending order.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;
import com.brabevel.AccountInformationPresenter;
import com.brabevel.AutoLoginDialog;
import com.brabevel.BaseBrabeVelSDK;
import com.brabevel.FileStore;
import com.brabevel.LoadDialog;
import com.brabevel.LogBuffer;
import com.brabevel.LoginApiImpl;
import com.brabevel.LoginCache;
import com.brabevel.LoginDialog;
import com.brabevel.PayDetailsDialog;
import com.brabevel.PayOrderCallBack;
import com.brabevel.PayPresenter;
import com.brabevel.RealNameDialog;
import com.brabevel.SdkEventListener;
import com.brabevel.WelfareDialog;
import com.brabevel.AppConfig;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.plugins.YYADs;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.utils.PhoneParameterUtils;
import com.brabevel.yysdk.utils.ThreadPoolUtil;
import com.brabevel.yysdk.view.customize.FloatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MWChannels so that init can register this object with YYChannels as one of the
 * payment and login channels.
 */
public class BrabeVelSDK extends BaseBrabeVelSDK implements MWChannels {
    private static final String TAG = "BRABEVEL_SDK| BrabeVelSDK";
    /**
     * Created lazily by getInstance and reused for every later call; most callbacks receive
     * getInstance() rather than this, which is the same object.
     */
    private static BrabeVelSDK instance;
    private AccountInformationPresenter accountInformationPresenter;
    /**
     * Public because ChannelPayConfigCallback and AdProtocolCallback reach it through their sdk
     * reference.
     */
    public PayPresenter payPresenter;
    /**
     * Set to true by login; while it is true, loginMethod hides the float window and clears the
     * mobile number and real-name flag before logging in again.
     */
    private boolean isLogin = false;

    private BrabeVelSDK() {
    }

    public static BrabeVelSDK getInstance() {
        if (instance == null) {
            instance = new BrabeVelSDK();
        }
        return instance;
    }

    @Override
    public void init(Activity activityUnity, String gameId, String appKey, String gameVersion) {
        // The base init runs first, before any presenter, dialog or configuration request here.
        super.init(activityUnity, gameId, appKey, gameVersion);
        //首先向YYChannels添加YouYi实例
        YYChannels.getInstance().addYyChannels(instance);
        //初始化各个Presenter
        payPresenter = new LoginApiImpl(activityUnity);
        dataLogPresenter = new LoginApiImpl(activityUnity);
        accountInformationPresenter = new LoginApiImpl(activityUnity);
        gameConfigurationPresenter = new LoginApiImpl(activityUnity);
        gameReportPresenter = new LoginApiImpl(activityUnity);
        loginPresenter = new LoginApiImpl(activityUnity);
        //获取游戏配置
        getGameConfiguration();

        //支付详情弹窗UI初始化
        payDetailsDialog = new PayDetailsDialog(activityUnity, activityUnity, MappingDerUtil.getResource(activityUnity, "style", "common_dialog"));
        mandatoryReaNameDialog = new RealNameDialog(activityUnity, activityUnity, MappingDerUtil.getResource(activityUnity, "style", "common_dialog"));

        //风车加载窗UI初始化
        loadDialog = new LoadDialog.LoadingDialogBuilder(activityUnity)//传入activity
                .setMessage("加载中。")//提示文字
                .setCancelOnBack(false)//是否可以按返回键取消
                .setCancelable(false)//是否可以取消
                .create(MappingDerUtil.getResource(activityUnity, "layout", "round_dialog_layout"));//引入风车加载窗布局
    }

    @Override
    public void onCreate(Activity activityUnity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // The activity is replaced on every onCreate, so later lifecycle calls and dialogs use the
        // newest one.
        activity = activityUnity;
        YYSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStart() {
        Log.d(TAG, "onStart");
        YYSDK.getInstance().onStart(activity);
    }

    public void onReStart() {
        Log.d(TAG, "onReStart");
        YYSDK.getInstance().onReStart(activity);
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        YYSDK.getInstance().onResume(activity);
        // Coming back from a payment screen ends the "paying" state and the query count restarts
        // at 0. Any previous timer is cancelled before a new one replaces it below.
        if (Paying) {
            Paying = false;
            LogUtil.d("从支付中状态恢复默认：" + Paying);
            //将timer计数器中的queryCount设置为0
            queryCount = 0;
            timer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Each tick re-reads isPayStatus; once it is false the timer cancels itself, so no
                // queries run until the next resume schedules a new task.
                if (isPayStatus) {
                    LogUtil.i(" --进入查询订单状态-- ");
                    if (Paying) {// 有正在支付的订单，不进入查询
                        LogUtil.i("当前正在支付中... 不进入查询");
                    } else {// 没有支付中的订单，执行查询操作
                        LogUtil.i("当前不在支付中... 进入查询...");
                        // The count rises before the check, so queries happen for queryCount = 1,
                        // 2 and 3. The tick where queryCount becomes 4 clears the cached order
                        // instead.
                        queryCount++;
                        if (queryCount <= maxQueryCount && !TextUtils.isEmpty(LoginCache.getCachedOrder())) {//小于最大查询次数 并且 有缓存的订单
                            LogUtil.i("========== 有缓存订单 查询订单 第 " + queryCount + " 次");
                            // checkingOrder queries the orderId field, not the string held by
                            // LoginCache.getCachedOrder(); the cached string is used here only as
                            // the condition for querying.
                            getInstance().checkingOrder(null);
                        } else {
                            LogUtil.i("========== 沒有缓存订单 或者 已经查询了3次 --> 清空缓存订单  --> 不再进入查询订单状态");
                            // Clearing the cached order and isPayStatus together stops later ticks
                            // and later resumes from querying the same order again.
                            LoginCache.setCachedOrder("");
                            isPayStatus = false;
                            //将timer计数器中的queryCount设置为0
                            queryCount = 0;
                            timer.cancel();
                        }
                    }
                } else {//不在查询订单状态，停止Timer
                    LogUtil.i(" --不进入查询订单状态-- ");
                    timer.cancel();
                }
            }
        };
        // The first tick runs at once and then every 90000 ms. With maxQueryCount = 3 and no payment
        // in progress, the cached order is queried at about 0, 90 and 180 s and cleared at about
        // 270 s.
        timer.scheduleAtFixedRate(task, 0, 90000);

        // The float view comes back only if it was showing when onPause hid it; hideFloatWindows
        // clears this flag so it stays hidden.
        if (isShowFloatWindows) {
            floatView.show();
        }

    }

    /**
     * Both the task and the timer are replaced on every onResume; the old timer is cancelled first
     * so only one query schedule is active.
     */
    private TimerTask task;
    private Timer timer;

    //增加次数计数器 和 计数器最大值
    private int queryCount = 0;
    /**
     * Upper bound for queryCount: the number of order queries per resume.
     */
    private int maxQueryCount = 3;


    //心跳计数
    private int heartbeatEventFrequency = 0;

    /**
     * Hiding the view here does not clear isShowFloatWindows, which is what lets onResume show it
     * again.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        YYSDK.getInstance().onPause(activity);
        if (isShowFloatWindows) {
            floatView.hide();
        }
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        YYSDK.getInstance().onStop(activity);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        YYSDK.getInstance().onDestroy(activity);
    }


    @Override
    public void login(Activity activityUnity, LoginCallBack callBack) {
        // The callback and activity are stored before the isInit check, so a login call made
        // before init finishes still keeps them.
        Log.d(TAG, "login");
        activity = activityUnity;
        loginCallBack = callBack;
        // A new FloatView is created on each login call and replaces the previous one.
        floatView = new FloatView(activity, activity);
        isLogin = true;//正在调用登录
        isInitLogin = true;//已调用登录
        // Before init has finished, the call only records isInitLogin and stops here.
        if (!isInit) {
            return;
        }
        // activationPopupStatus is cleared before it is used, so the after_activate popup is
        // checked at most once; loginMethod is passed as the continuation that runs after the
        // popup.
        if (activationPopupStatus) {//需要判断激活
            activationPopupStatus = false;
            if (popupConfigBean != null && popupConfigBean.getAfter_activate() != null) {//需要弹窗，走弹窗流程
                checkPopup("after_activate", popupConfigBean.getAfter_activate(), this::loginMethod);
            } else {//不需要弹窗，走登录流程
                loginMethod();
            }
        } else {
            //走登录流程，走原来的流程
            loginMethod();
        }
    }

    /*
     *@Description  登录方法
     */
    private void loginMethod() {
        //判断当前是否有登录界面在显示，有的话不再执行YY登录逻辑
        if (isLoginStatus()) {
            // This stops a second login UI from opening while the login dialog or the auto-login
            // dialog is already up.
            return;
        }
        //判断当前有没有登录标记，有 重置数据 关闭悬浮框
        if (isLogin) {
            hideFloatWindows();
            resetData();
        }


        //如果获取到cAppID，进行初始化和一键登录逻辑
        if (PhoneParameterUtils.getInstance().getTxAppId().length() > 3) {
            //本地是否有缓存账号密码
            if (LoginCache.getAccounts().size() == 0) {
                RichAuth.getInstance().preLogin(activity, new PreLoginCallback() {
                    @Override
                    public void onPreLoginSuccess() {//预登陆成功
                        phoneOauthLogin();
                    }

                    @Override
                    public void onPreLoginFailure(String s) {//预登陆失败
                        LogUtil.e("Phone error:" + s);
                        yyLogin();
                    }
                });
            } else {
                yyLogin();
            }
        } else {//进入YY登录逻辑
            yyLogin();
        }
    }

    /*
     *@Description  YY登录逻辑
     */
    private void yyLogin() {
        //是否有缓存登陆，有登录显示窗口，进行自动登录
        if (LoginCache.getToken().length() > 5) {
            setLoginStatus(true);
            new AutoLoginDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog")).show();
        } else {
            //无缓存进行登录框
            loginBox();
        }

    }

    /*
     *@Description  手机号一键登录
     */
    private void phoneOauthLogin() {
        //进行UI设定
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();
        // A fresh bean is created here, and the protocol links below are read from it.
        userDataBeans = new UserDataBean();
        // The custom header view built by getContentView supplies the back button, the carrier
        // text and the other-login-way button.
        builder.setAuthContentView(getContentView(activity, MappingDerUtil.getResource(activity, "layout", "oauth_root_view")));
        builder.setStatusBar(0, false);
        builder.setNumberColor(0xFF57A9FF);
        builder.setNumberSize(20, true);
        builder.setNumberOffsetX(0);
        builder.setNumFieldOffsetY(80);
        builder.setLoginBtnBg(MappingDerUtil.getResource(activity, "drawable", "selector_button_cucc"));
        builder.setLoginBtnText("本机号码一键登录");
        builder.setLoginBtnTextSize(15);
        builder.setLoginBtnTextBold(false);
        builder.setLoginBtnWidth(300);
        builder.setLoginBtnHight(30);
        builder.setLoginBtnTextColor(0xFF000000);
        builder.setLogBtnOffsetY_B(200);
        builder.setLogBtnOffsetY(380);
        builder.setLogBtnMarginLeft(40);
        builder.setLogBtnMarginRight(30);

        builder.setProtocolSelected(false);
        builder.setProtocol("隐私政策", userDataBeans.getPrivacy_agreement());
        builder.setSecondProtocol("服务协议", userDataBeans.getUser_agreement());
        builder.setPrivacyContentText("阅读并同意$$运营商条款$$\" 、隐私政策、服务协议");
        builder.setPrivacyColor(0xFF0085D0, 0xFF666666);
        builder.setPrivacyOffsetY(30);
        builder.setPrivacyOffsetY_B(35);
        builder.setPrivacyMarginLeft(20);
        builder.setPrivacyMarginRight(30);
        builder.setPrivacyTextSize(12);
        builder.setClauseBaseColor(0xFF666666);
        builder.setClauseColor(0xFF0085D0);
        builder.setIsGravityCenter(false);
        builder.setCheckBoxLocation(1);
        builder.setCheckBoxImageWidth(15);
        builder.setCheckBoxImageheight(15);
        builder.setPrivacyNavBgColor(0xFF00ff00);
        builder.setPrivacyNavTextColor(0xFF0000ff);
        builder.setPrivacyNavTextSize(15);

        builder.setAuthPageWindowMode(false)
                .setAuthPageWindowWith(300)
                .setAuthPageWindowHight(300)
                .setAuthPageWindowOffsetX(0)
                .setAuthPageWindowOffsetY(0)
                .setAuthPageWindowThemeId(MappingDerUtil.getResource(activity, "style", "loginDialog"))
                .setAuthPageWindowBottom(0);//授权弹窗底部距离
        builder.setAuthPageActIn("actvity_in", "activity_out");
        builder.setAuthPageActOut("actvity_in", "activity_out");

        // The auth page is set to close by itself once a result comes back.
        builder.setAutoClosAuthPage(true);
        UIConfigBuild configBuild = builder.build();
        //拉起授权页
        RichAuth.getInstance().login(activity, new TokenCallback() {
            @Override
            public void onTokenSuccessResult(String token, String operator) {
                // The carrier token and operator are exchanged for an account through the login
                // presenter; onClose means the exchange did not produce a user.
                loginPresenter.phoneLogin(token, operator, new SdkEventListener() {
                    @Override
                    public void onClose() {
                        //取手机号错误，拉起YY登录
                        Toast.makeText(activity, "获取手机号错误，切换其他登录方式", Toast.LENGTH_SHORT).show();
                        yyLogin();
                    }

                    @Override
                    public void onReward(UserDataBean userDataBean) {
                        // Caching must come first: loginOauthToken, showFloatWindows and
                        // saveAccount all read the token, uid or real-name flag that
                        // modifyCacheInformation writes.
                        modifyCacheInformation(userDataBean);
                        loginOauthToken(userDataBean);
                        showFloatWindows();
                        //缓存账号
                        LoginCache.saveAccount(new AccountDataBean(userDataBean.getMobile(), "", userDataBean.getAccess_token()));

                        //登录后弹窗
                        if (getInstance().popupConfigBean != null && getInstance().popupConfigBean.getAfter_login() != null) {
                            // The after_login popup has no continuation, so nothing runs after it
                            // closes.
                            getInstance().checkPopup("after_login", getInstance().popupConfigBean.getAfter_login(), null);
                        }
                    }
                });
            }

            @Override
            public void onTokenFailureResult(String msg) {
                LogUtil.e("TokenFailure: " + msg);
                Toast.makeText(activity, "获取手机号失败，跳转其他登录方式", Toast.LENGTH_SHORT).show();
                yyLogin();
            }

            @Override
            public void onBackPressedListener() {
                //返回键，拉起YY登录
                yyLogin();
            }

            @Override
            public void onOtherLoginWayResult() {
                //切换其他登录方式，拉起YY登录
                yyLogin();
            }
        }, configBuild);

    }

    //(2)获取游戏配置
    private void getGameConfiguration() {
        // The singleton is passed as the receiver of the configuration result.
        gameConfigurationPresenter.requestConfiguration(getInstance());
    }

    //01.设备日志上报
    public void deviceLog() {
        // The device log upload is handed to ThreadPoolUtil with a delay argument of 2 rather than
        // run inline.
        ThreadPoolUtil.schedule(()
                -> dataLogPresenter.uploadDeviceLog(AppConfig.deviceId), 2);
    }

    //02.创建角色
    public void creatingRoles(String role_id, String role_name, String server_id, String server_name, int level, String time) {
        // roleId is stored on the SDK so that a later createOrder sends the same role.
        roleId = role_id;
        //渠道应该先走
        YYStatistics.getInstance().creatingRole(role_name);
        //数据上报 层
        levelLogStorage(role_id, role_name, server_id, server_name, level, time);
        // 上报缓存的日志
        dataLogPresenter.uploadLogs(0);

    }

    //03.登录角色
    public void loginRole(String role_id, String role_name, String server_id, String server_name, int level, String time) {
        // The last role id passed in is what createOrder later sends.
        roleId = role_id;
        //数据上报 层
        dataLogPresenter.uploadLoginRole(LoginCache.getToken(), role_id, role_name, server_id, server_name, level, time);

        //福利弹窗模块
        if (isWelfare == 1) {//需要显示福利弹窗
            // The role id is recorded before the dialog opens, so each role sees the welfare
            // dialog once, as long as LoginCache keeps the list.
            if (!LoginCache.containsRole(role_id)) {//该角色尚未显示过福利弹窗
                LoginCache.addRole(role_id);
                //调用指定的批量上报
                batchLevel();

                WelfareDialog welfareDialog = new WelfareDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
                welfareDialog.open(welfareUrl);
            }
        }

        //等级弹窗判断
        if (levelList.size() > 0) {
            if (level >= levelList.get(0)) {
                ArrayList<String> paramArray = new ArrayList<>();
                paramArray.add(originalLevelHashMap.get(levelList.get(0)));
                paramArray.add(String.valueOf(level));
                levelList.remove(0);
                checkPopup("level", paramArray, null);
            }
        }
    }


    //04.角色升级
    public void levelLog(String role_id, String role_name, String server_id, String server_name, int level, String time) {
        roleId = role_id;
        YYStatistics.getInstance().levelLog(level);
        // 数据上报 层，如果等级命中弹窗等级列表，进行等级弹窗
        levelLogStorage(role_id, role_name, server_id, server_name, level, time);
        if (levelList.size() > 0) {
            // The last element is the highest pending level, so levels above it skip the loop.
            // Only an exact match shows a popup: with [10, 20], level 15 shows nothing and level
            // 20 shows the popup and removes 20.
            if (level <= levelList.get(levelList.size() - 1)) {//如果升级数值小于等于最大升级数值，进入升级弹窗逻辑
                for (Integer source : levelList) {
                    if (level == source) {//相等，调用升级接口
                        ArrayList<String> paramArray = new ArrayList<>();
                        paramArray.add(originalLevelHashMap.get(source));
                        paramArray.add(String.valueOf(level));
                        //删除当前已调用的数值
                        levelList.remove(source);
                        checkPopup("level", paramArray, null);
                        // Returning right after the removal stops the for-each from iterating on
                        // over a list it has just changed.
                        return;
                    }
                }
            }
        }
    }

    //等级日志缓存到本地文件
    private void levelLogStorage(String role_id, String role_name, String server_id, String server_name, int level, String time) {
        // Each call builds a one-entry LogBuffer tagged with the current token and the device's
        // local time, and hands it to FileStore under a fixed file name.
        LevelDataBean levelDataBean = new LevelDataBean(role_id, role_name, server_id, server_name, level);
        String currentToken = LoginCache.getToken();
        levelDataBean.setToken(currentToken);
        levelDataBean.setTime(PhoneParameterUtils.getInstance().getUserLocalTime());//使用本地的时间戳存储

        LogBuffer<LevelDataBean> logBuffer = new LogBuffer<>();
        logBuffer.add(levelDataBean);
        FileStore.save(activity, "BRABEVEL_Level_LOG.log", logBuffer);
    }


    //05.渠道登录
    public void channelLogin(String channelId, String channelSonId, String extra, LoginCallBack callBack, LoginDataCallBack dataCallBack) {
        //验证渠道登录
        loginCallBack = callBack;
        // The channel ids are kept on the SDK, because createChannelOrder and verifyChannelOrder
        // read them later.
        this.channelId = channelId;
        this.channelSonId = channelSonId;
        //设置默认激活数据
        PhoneParameterUtils.getInstance().initPersonalInformation(certificate);
        loginPresenter.channelLogin(channelId, channelSonId, extra, new SdkEventListener() {
            @Override
            public void onPopup(UserDataBean userDataBean) {
                //进行YY数据修改，渠道直接将YY的接口返回回去
                modifyCacheInformation(userDataBean);
                //返回用户数据
                if (dataCallBack != null) {
                    // dataCallBack is optional and checked for null, while callBack has no such
                    // check and gets the oauth token.
                    dataCallBack.userBeanReturn(userDataBean);
                }
                callBack.login(userDataBean.getOauth_token());
            }
        });
    }

    /**
     * 登录后修改本地缓存信息
     *
     * @param userBean 登录服务端返回的数据
     */
    public void modifyCacheInformation(UserDataBean userBean) {
        // The oauth token and the values below are shared state: the token feeds the game
        // callback, and uid, mobile and isIdCard drive ad orders, float window checks and
        // real-name checks.
        oauthToken = userBean.getOauth_token();
        //token
        LoginCache.setToken(userBean.getAccess_token());
        //name
        LoginCache.setName(userBean.getName());
        //uid
        AppConfig.uId = userBean.getUid();
        //手机号
        AppConfig.Mobile = userBean.getMobile();
        //是否实名的标识
        AppConfig.isIdCard = userBean.getIs_idcard();


        //levelList与原始数据的联动
        levelList = new ArrayList<>(originalLevelList);
        Collections.sort(levelList);

    }


    //06.登录弹窗
    public void loginBox() {
        //防重复弹出
        if (isLoginStatus()) {
            return;
        }

        // The login status is set before the dialog is built, so a second call made while it is
        // open returns at the guard.
        setLoginStatus(true);
        loginDialog = new LoginDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        loginDialog.show();
    }

    //07-a.悬浮窗显示
    public void showFloatWindows() {
        // Any isIdCard value other than 1 starts a real-name check in the "login" scene, with this
        // SDK as the receiver.
        if (AppConfig.isIdCard != 1) {
            accountInformationPresenter.checkRealName(LoginCache.getToken(), "login", this);
        }
        isShowFloatWindows = true;
        // The float view gets the current login callback, and a click opens its detailed layout
        // with that same callback.
        floatView.setLoginCallBack(loginCallBack);
        floatView.show();
        floatView.setOnClickListener(view -> {
            //点击弹窗
            showFloatWindowsDetailedLayout(loginCallBack);
        });
    }


    //07.显示悬浮框的详细视图，即将单击事件的窗口显示出来
    public void showFloatWindowsDetailedLayout(LoginCallBack loginCallBack) {
        floatView.showDetailedLayout(loginCallBack);
    }


    //08.隐藏悬浮框按钮
    public void hideFloatWindows() {
        // Clearing the flag keeps onResume from showing the view again. The null check covers
        // calls made before login has created the view.
        isShowFloatWindows = false;
        if (floatView != null) {
            floatView.hide();
        }
    }

    //09.支付
    @Override
    public void pay(String orderSerial, String money, String goods_id, String goods_name,
                    String role_id, String role_name, String server_id, String server_name,
                    int level, String extra, UserDataBean userDataBean,
                    PayStatusCallBack payStatusCallBack) {
        Log.d(TAG, "pay");
        // The arguments are not read here: createOrder uses the order fields that channelPay
        // stored. A before_pay popup, when configured, runs first and then continues to
        // payCheckRealName.
        if (popupConfigBean != null && popupConfigBean.getBefore_pay() != null) {
            checkPopup("before_pay", popupConfigBean.getBefore_pay(), this::payCheckRealName);
        } else {
            payCheckRealName();
        }
    }

    private void payCheckRealName() {
        //进行实名判断
        if (AppConfig.isIdCard == 1) {//已经实名
            createOrder();
        } else {//没有实名
            //请求账号信息
            accountInformationPresenter.checkRealName(LoginCache.getToken(), "pay", getInstance());
        }
    }

    @Override
    public void createOrder() {
        super.createOrder();
        // All order values come from the fields set in channelPay, roleId and level included, and
        // the singleton receives the result.
        payPresenter.createOrder(LoginCache.getToken(), cpOrderId, amount, goodsId, goodsName,
                roleId, roleName, serverId, serverName, level, extendParams, getInstance());
    }


    public void ad_order_update_appid(String ad_order_id, String channelString) {
        Log.w(TAG, "广告信息请求 : " + ad_order_id);
        Log.w(TAG, "广告信息请求 orderId: " + channelString);
        // The channel string and ad order id are sent with the current token so the server can
        // update the existing ad order.
        payPresenter.updateAdOrder(LoginCache.getToken(), channelString, ad_order_id, getInstance());
    }

    //11.切换账号
    @Override
    public void switchAccountLogin() {
        // Switching accounts only goes through the float view when this SDK is the active channel.
        if (YYChannels.getInstance().isBrabeVelSDK()) {
            floatView.switchAccount();
        }
    }

    //13.退出游戏
    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        Log.d(TAG, "exitGame");
        //获取优易的退出接口
        if (exitCallBack == null) {
            exitDemo(null);
        } else {
            //退出前弹窗
            if (popupConfigBean != null && popupConfigBean.getBefore_exit() != null) {
                checkPopup("before_exit", popupConfigBean.getBefore_exit(), () -> exitDemo(exitCallBack));
            } else {
                exitDemo(exitCallBack);
            }
        }
    }

    private void exitDemo(ExitCallBack exitCallBack) {
        // The exit confirmation goes through promptBox with the caller's callback.
        promptBox("确认要退出游戏吗？", exitCallBack);
    }


    /**
     * 获取游戏上报配置
     */
    public void getGameReport() {
        Log.d(TAG, "开始配置上报");
        //获取游戏上报总开关
        gameReportPresenter.requestGameReport(getInstance());
    }

    /**
     * 重置手机号和实名状态
     */
    public void resetData() {
        // Only the mobile number and the real-name flag are cleared; the token and cached accounts
        // stay as they are.
        AppConfig.Mobile = "";
        AppConfig.isIdCard = 0;
    }

    /**
     * 处理渠道支付返回的数据
     *
     * @param Type         0：查询YY订单  1：渠道订单验证
     * @param orderSerial  渠道返回的数据
     * @param userDataBean 订单数据
     */
    public void channelOrder(int Type, String orderSerial, UserDataBean userDataBean) {
        // Type 0 re-queries the order id from the server bean. Type 1 reads the channel's own
        // order number from JSON. Any other value does nothing.
        switch (Type) {
            case 0:
                orderId = userDataBean.getOrder_id();
                checkingOrder(null);
                break;
            case 1://（渠道订单验证）
                // The default "1" is shorter than 5 characters, so it always falls back to the
                // server order id. For example, {"orderId":"A1"} yields "A1", which is too short,
                // so userDataBean.getOrder_id() is used; text that is not JSON keeps "1" and falls
                // back the same way.
                String channelOrderNo = "1";
                try {
                    JSONObject jsonObject = new JSONObject(orderSerial);
                    if (jsonObject.has("orderId")) {
                        channelOrderNo = jsonObject.getString("orderId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (channelOrderNo.length() < 5) {//channelOrderNo长度小于5，取返回的YY orderId
                    channelOrderNo = userDataBean.getOrder_id();
                }
                channelOrderVerification(orderSerial, channelOrderNo);
                break;
        }
    }

    //查询订单状态
    public void checkingOrder(PayStatusCallBack qrCodePayStatusCallBack) {
        Log.d(TAG, "开始检查订单");
        // Timer and channel calls pass null here, which replaces any callback stored earlier.
        this.qrCodePayStatusCallBack = qrCodePayStatusCallBack;
        // The bean is rebuilt from the current order fields so that the query result can be
        // matched to this order.
        userDataBeans = new UserDataBean();
        userDataBeans.setOrder_id(orderId);
        userDataBeans.setGoods_name(goodsName);
        userDataBeans.setGoods_id(goodsId);
        userDataBeans.setPayChannel(payChannel);
        userDataBeans.setAmount(amount);
        ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // The query runs through ThreadPoolUtil with delay 0 and reports to the singleton.
                payPresenter.queryOrder(LoginCache.getToken(), orderId, getInstance());
            }
        }, 0);
    }

    public PayStatusCallBack sdkPayStatusCallBack(UserDataBean userDataBean, PayStatusCallBack payStatusCallBack) {
        // The wrapper routes verificationData to channelOrder with the bean captured when it was
        // built, and passes the other three events straight to the game's callback.
        return new PayStatusCallBack() {
            @Override
            public void verificationData(int Type, String orderSerial) {
                channelOrder(Type, orderSerial, userDataBean);
            }

            @Override
            public void paySuccessful() {
                payStatusCallBack.paySuccessful();
            }

            @Override
            public void closePay() {
                payStatusCallBack.closePay();
            }

            @Override
            public void payFailed() {
                payStatusCallBack.payFailed();
            }
        };
    }

    //16.获取屏幕状态
    public int getScreenOrientation() {
        // The value comes from the current activity's configuration, so it follows the last
        // activity stored by onCreate or login.
        return activity.getResources().getConfiguration().orientation;
    }

    //17.多渠道支付
    public void channelPay(String orderSerial, String money, String goods_id, String goods_name,
                           String role_id, String role_name, String server_id, String server_name,
                           int level, String extra, PayStatusCallBack payStatusCallBack) {
        // All order details are stored before branching, because createOrder, whether called
        // directly or through ChannelPayConfigCallback, reads these fields.
        this.cpOrderId = orderSerial;
        this.amount = money;
        this.goodsId = goods_id;
        this.goodsName = goods_name;
        this.roleId = role_id;
        this.roleName = role_name;
        this.serverId = server_id;
        this.serverName = server_name;
        this.level = level;
        this.extendParams = extra;
        this.payStatusCallBack = payStatusCallBack;
        // When this SDK is the active channel, it pays through pay with an empty bean; otherwise
        // the server's channel pay config decides the route.
        if (YYChannels.getInstance().isBrabeVelSDK()) {
            pay(orderSerial, money, goods_id, goods_name,
                    role_id, role_name, server_id, server_name,
                    level, extra, new UserDataBean(), payStatusCallBack);
        } else {
            // 首先获取渠道支付配置，结果在 addChannelPayConfig 中处理
            payPresenter.channelPayConfig(LoginCache.getToken(), new ChannelPayConfigCallback(this, orderSerial, money, goods_id, goods_name,
                    role_id, role_name, server_id, server_name,
                    level, extra, payStatusCallBack));
        }
    }

    //18.渠道区服是否可进入
    public void serverCanEnters(String serverId, String serverName, ServerCanEnterCallBack canEnterCallBack) {
        // For this SDK every server can be entered; other channels answer through YYChannels.
        if (!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().serverCanEnter(serverId, serverName, canEnterCallBack);
        } else {
            canEnterCallBack.canEnterListen(true);
        }
    }

    //19.渠道直充
    public void openGMStores(FunctionType functionType, Activity activity, IGmTopupCallback gmTopupCallback) {
        // For this SDK nothing happens, and the callback is not called.
        if (!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().openGMStore(functionType, activity, gmTopupCallback);
        }
    }

    //20.一键登录授权页的自定义布局
    private View getContentView(Context context, int res) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The layout is inflated with attachToRoot false, so the returned view has no parent;
        // relativeLayout only supplies layout params.
        RelativeLayout rlTitle = (RelativeLayout) LayoutInflater.from(context).inflate(res, relativeLayout, false);

        ImageView ivLeft = rlTitle.findViewById(MappingDerUtil.getResource(activity, "id", "cmcc_ouath_navi_return"));
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RichLogUtil.e("退出页面");
                // Both the back image and the other-way button close the auth page. The library
                // then reports back press or other login way, which leads to yyLogin.
                RichAuth.getInstance().closeOauthPage();
            }
        });

        TextView textView = rlTitle.findViewById(MappingDerUtil.getResource(activity, "id", "cmcc_ouath_state_text"));
        String op = RichAuth.getInstance().getOperatorType(activity);

        // Operator types "1", "2" and "3" each set a carrier line; any other value leaves the
        // layout's default text.
        switch (op) {
            case "1":
                textView.setText("手机认证服务由中国移动提供");
                break;
            case "2":
                textView.setText("手机认证服务由中国联通提供");
                break;
            case "3":
                textView.setText("手机认证服务由中国电信提供");
                break;
        }

        View tvOtherWay = rlTitle.findViewById(MappingDerUtil.getResource(activity, "id", "cmcc_ouath_other_way"));
        //其他登录方式
        tvOtherWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RichLogUtil.e("退出页面");
                RichAuth.getInstance().closeOauthPage();
            }
        });
        return rlTitle;
    }

    //21.一键登录初始化
    public void phoneOauth() {
        // This uses the same length check as loginMethod, so one-tap login is set up only when
        // loginMethod would also try it.
        if (PhoneParameterUtils.getInstance().getTxAppId().length() > 3) {
            RichAuth.getInstance().init(activity, PhoneParameterUtils.getInstance().getTxAppId());
        }
    }

    //等级信息 - 定时上报等级
    public void timedLevelTask() {
        // 异步上报等级信息任务
        LogUtil.i("== 启动定时 等级任务 ==");
        // The first tick runs after 1 s and then every 60 s. The counter is incremented before the
        // even check, so heartbeats fire on ticks 2, 4 and so on (about 61 s, 181 s and so on),
        // and only while logged in. The level upload runs on every tick.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                heartbeatEventFrequency++;

                //心跳事件 （每两分钟执行一次）
                if (heartbeatEventFrequency % 2 == 0 && BrabeVel.getInstance().isLogin) {
                    heartbeatEvent();
                }

                //等级上报
                batchLevel();
            }
        }, 1000, 60 * 1000);//此行代表1秒后触发第一次任务，然后每60秒重复触发一次
    }

    //等级信息 - 心跳
    public void heartbeatEvent() {
        LogUtil.i("== 执行心跳事件 ==");
        // Heartbeats are sent only when this SDK is the active channel, and they are posted to the
        // UI thread.
        if (YYChannels.getInstance().isBrabeVelSDK()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameConfigurationPresenter.sendHeartbeat(LoginCache.getToken(), getInstance());
                }
            });
        }

    }

    //等级信息 - 批量上报
    public void batchLevel() {
        LogUtil.i("== 执行批量等级上报 ==");
        // Uploads cached logs with type 1, as loginRole does before the welfare dialog.
        dataLogPresenter.uploadLogs(1);
    }

    //支付信息 - 异步上报
    public void timedPayTask() {
        LogUtil.i("== 执行支付补单 ==");
        ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                //判断当前有没有缓存的订单，有的话进行查询
                if (TextUtils.isEmpty(LoginCache.getCachedOrder())) {
                    LogUtil.i("沒有缓存订单");
                } else {
                    LogUtil.i("有缓存订单 --> 开始查询订单");
                    payPresenter.queryOrder(LoginCache.getToken(), LoginCache.getCachedOrder(), getInstance());
                }
            }
        }, 0);
    }

    //第三方登录
    public void thirdPartyLogin(String channelID, String extend) {
        // loginDialog is created by loginBox, so this works only after the login dialog has been
        // built.
        loginDialog.thirdPartyLogin(channelID, extend);
    }

    /**
     * 渠道订单验证
     *
     * @param extra          渠道返回的验证数据
     * @param channelOrderNo 订单号
     */
    public void channelOrderVerification(String extra, String channelOrderNo) {
        // orderId is set before the request, so the checkingOrder call below queries this channel
        // order number.
        orderId = channelOrderNo;
        //走到这个方法说明需要进行YY增加订单
        payPresenter.verifyChannelOrder(channelId, channelSonId, extra, channelOrderNo, new PayOrderCallBack() {
            @Override
            public void addChannelOrderVerification(UserDataBean userDataBeans) {
                // Only pay_status 1 leads to an order query; other statuses end here with no
                // callback.
                if (userDataBeans.getPay_status() == 1) {
                    //开始验证订单
                    checkingOrder(null);
                }
            }
        });
    }

    //广告信息 - 1)加载广告订单
    public void loadRewardVideoAdOrder(ADDataCallBack adDataCallBack) {

        //获取订单id
        payPresenter.loadAdOrder(LoginCache.getToken(), new PayOrderCallBack() {
            @Override
            public void addADPayOrder(UserDataBean userDataBeans) {
                //回调订单号和渠道
                adDataCallBack.adOrder(userDataBeans.getOrder_id(), userDataBeans.getChannel());
            }
        });
    }

    //广告信息 - 直接请求
    public void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack) {
        Log.d(TAG, "showRewardVideoAd");
        if (LoginCache.isProtocolAgreed()) {//是否已同意协议
            Log.d(TAG, "同意协议");
            //已初始化广告SDK则展示广告，否则初始化广告SDK
            if (isInitADSDK) {
                YYADs.getInstance().showRewardVideoAd(adDataBean, adCallBack, new ADDataCallBack() {
                    @Override
                    public void sdkNotify(String patternId, String orderId) {
                        // The completion notice is sent to the server with the pattern id and
                        // order id.
                        payPresenter.adNotify(LoginCache.getToken(), patternId, orderId, getInstance());
                    }

                    @Override
                    public void networkPlacementId(String appTokenId, String channel, ADDataBean userBean) {

                        payPresenter.createAdOrder(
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
                                getInstance());


                    }
                });
            } else {
                initADSDK(true);
            }
        } else {//未同意隐私协议，展示隐私协议弹窗
            Log.d(TAG, "不同意协议");
            // The agreement dialog must be shown on the UI thread. Accepting it calls back into
            // this method through PrivacyPassCallback.
            activity.runOnUiThread(new PrivacyAgreementTask(this, adDataBean, adCallBack));
        }
    }

}
