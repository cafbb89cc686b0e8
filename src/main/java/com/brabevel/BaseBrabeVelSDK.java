/*
 * Receives the results of config, report, heartbeat, real-name, popup and order requests, and
 * turns each one into dialogs, shared config fields and callbacks to the game. init must run
 * first, because it stores the activity and the device data that every later step reads. The
 * game-configuration callback fills the inherited config fields, then either shows the privacy
 * dialog or goes straight to agreeAgreement. agreeAgreement starts logging, the timed tasks and
 * channel init, and replays a pending login. Payment runs through the real-name check, the
 * createOrder loading dialog, the addCreateOrder pay dialog and then addCheckingOrder, which
 * reports success or may queue a failed order in OrderRetryManager. Flags keep statistics, channel
 * and ad initialisation to one run per instance.
 */
package com.brabevel;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.ConfigDataBean;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.MethodPasserCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.commons.Urls;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.utils.PhoneParameterUtils;
import com.brabevel.yysdk.view.customize.FloatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BaseBrabeVelSDK extends AppConfig implements ConfigCallBack, ActionCallback, PayOrderCallBack, RequestCallBack, ReportData {
    private static final String TAG = "BRABEVEL_SDK| BaseBrabeVelSDK";
    /**
     * Must be assigned before agreeAgreement, report or quitLog run, since each of them calls it
     * without a null check.
     */
    public DataLogPresenter dataLogPresenter;

    public ActionListener gameReportPresenter; // 上报数据

    /**
     * checkPopup passes this object to it as the callback for popup checks.
     */
    public AccountApi gameConfigurationPresenter;

    public LoadDialog loadDialog; // 创建订单loading框
    public LoginDialog loginDialog; // 登录界面
    public PayDetailsDialog payDetailsDialog;   // 支付界面
    public RealNameDialog mandatoryReaNameDialog; // 强制实名
    public Activity activity;
    public FloatView floatView;
    public LoginApi loginPresenter; // 登录

    public UserDataBean userDataBeans;

    public LoginCallBack loginCallBack; // 登录回调
    public PayStatusCallBack payStatusCallBack;  // 查询订单回调
    /**
     * Works for a single query: addCheckingOrder sets it back to null after either outcome, so a
     * later ordinary order query goes to payStatusCallBack instead.
     */
    public PayStatusCallBack qrCodePayStatusCallBack;  // 二维码查询订单回调

    public boolean isShowFloatWindows = false; // 是否显示悬浮球
    public boolean isSwitchAccountLogin = false; // 是否切换账号登录

    /**
     * Holds the last heartbeat dialog so that a new abnormal code replaces a dialog still on
     * screen instead of stacking a second one.
     */
    private HeartbeatDialog enforcementDialog;

    /**
     * Static, so it is shared by every instance; addCheckingOrder sets it to false once an order
     * is paid.
     */
    public static boolean isPayStatus;
    public static boolean Paying;

    /**
     * Starts true and is switched off only by the game config when report_result is not "1". Both
     * statistics and channel init receive its value at the moment they run.
     */
    private boolean isOpenStatisticsSDK = true;
    /**
     * The guards are set before the SDK init call, so repeated calls from the config, report and
     * agreement paths start each SDK at most once.
     */
    private boolean isinitChannelsSDK = false;
    private boolean isinitStatisticsSDK = false;

    public boolean isInitADSDK = false;

    public int count = 0;

    /**
     * Refreshed from report_num on every order query, and the reporting timer reads the field on
     * each tick.
     */
    public int max_count;

    // 弹窗返回
    private MethodPasserCallBack methodPasserCallBack;

    /**
     * When is_open is true, the callback stored by checkPopup is handed to the web dialog;
     * otherwise onPass runs at once, so the flow waiting on the popup carries on.
     */
    @Override
    public void addCheckPopup(UserDataBean dataBean) {
        if (dataBean.isIs_open()) {
            new WebPopupDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), dataBean).showWithCallback(methodPasserCallBack);
        } else {
            if (methodPasserCallBack != null)
                methodPasserCallBack.onPass(); // 回调成功
        }
    }

    /**
     * 检查实名回调
     *
     * @param dataBean
     */
    @Override
    public void addCheckRealName(UserDataBean dataBean) {
        // display 1 shows the real-name dialog, and force is passed through to decide what
        // cancelling does.
        if (dataBean.getDisplay() == 1) { // 显示实名框
            mandatoryReaNameDialog.show(dataBean.getForce(), "login", new DismissCallback() {
                @Override
                public void onConfirm() {
                    // Passes the inherited oauthToken field, not a value from dataBean, so that
                    // field must already hold the token of the login being checked.
                    loginCallBack.login(oauthToken);
                }

                @Override
                public void onCancel() {
                    // force 1 blocks entry: the exit prompt opens instead of login, and confirming
                    // it ends the process. 0 or any other value lets the login continue.
                    switch (dataBean.getForce()) {
                        case 1:
                            promptBox("未实名不可进入游戏,是否退出游戏？", null);
                            break;
                        case 0:
                        default:
                            loginCallBack.login(oauthToken);
                    }
                }
            });
        } else {
            loginCallBack.login(oauthToken);
        }
    }


    @Override
    public void addCheckingOrder(UserDataBean dataBean) {
        LogUtil.i("查询订单回调: " + dataBean.toString());
        // Both limits come from this query result and go into shared fields that the reporting
        // timer reads later.
        max_count = dataBean.getReport_num();
        amount = dataBean.getReport_amount();
        // pay_status 1 is the only success value; every other value takes the failure branch.
        if (dataBean.getPay_status() == 1) {
            LogUtil.i("支付成功 返回游戏不再查询订单");
            isPayStatus = false;
            LogUtil.i("清空缓存订单");
            LoginCache.setCachedOrder("");
            if (payStatusCallBack != null) {
                payStatusCallBack.paySuccessful();
            }
            // 支付成功后每5秒上报一次支付行为，共 max_count 次
            if (dataBean.getAd_report() == 1) {
                // Fires at once and then every 5000 ms until this timer's own count reaches
                // max_count: with report_num 3, reports go out at 0 s, 5 s and 10 s.
                Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    // This local counter shadows the count field, and only this counter decides
                    // when the timer stops.
                    int count = 0;

                    @Override
                    public void run() {
                        count++;
                        // The next report truncates the parsed amount and raises it to at least 1,
                        // so "12.9" reports 12 and "0.5" reports 1. A non-numeric amount throws
                        // NumberFormatException.
                        LogUtil.i("支付上报 程序执行第 " + count + " 次");
                        //上报支付行为
                        YYStatistics.getInstance().pay(goodsName, goodsId, payChannel, true, Math.max((int) Double.parseDouble(amount), 1));
                        // The check comes after the report, so at least one report goes out even
                        // when max_count is 0 or negative.
                        if (count >= max_count) {
                            timer.cancel();
                            LogUtil.i("支付上报 程序执行结束");
                        }
                    }
                }, 0, 5000);
            }
            //扫码支付支付成功
            if (qrCodePayStatusCallBack != null) {
                qrCodePayStatusCallBack.paySuccessful();
                // Clearing the callback after use means a QR payment is told of its result only
                // once.
                qrCodePayStatusCallBack = null;
            }
            // After a successful payment the after_pay popup list is checked, with no callback
            // waiting on it.
            if (popupConfigBean != null && popupConfigBean.getAfter_pay() != null) {
                checkPopup("after_pay", popupConfigBean.getAfter_pay(), null);
            }
        } else {
            LogUtil.i("支付失败");
            //扫码查询订单
            if (qrCodePayStatusCallBack != null) {
                qrCodePayStatusCallBack.payFailed();
                qrCodePayStatusCallBack = null;
                // Returning here keeps a QR failure away from both payStatusCallBack and the retry
                // queue.
                return;
            }
            if (payStatusCallBack != null) {
                payStatusCallBack.payFailed();
            }
            // The failed order goes to the background retry queue only when no game callback is
            // waiting for it.
            if (payStatusCallBack == null) {
                OrderRetryManager.getInstance().addRetryOrder(activity, dataBean);
            }
        }
    }

    /**
     * 创建订单时显示加载框
     */
    public void createOrder() {
        // Posted to the UI thread so that callers on any thread can show the dialog.
        activity.runOnUiThread(() -> loadDialog.show());
    }

    /**
     * 创建订单成功回调
     *
     * @param dataBean
     */
    @Override
    public void addCreateOrder(UserDataBean dataBean) {
        activity.runOnUiThread(() -> loadDialog.dismiss());
        // The order id is stored before the pay dialog opens with the current payStatusCallBack.
        orderId = dataBean.getOrder_id();
        payDetailsDialog.show(dataBean, payStatusCallBack);
    }

    /**
     * 订单失败
     */
    @Override
    public void orderFailed() {
        // Only dismisses the loading dialog; no game callback is told that the order failed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDialog.dismiss();
            }
        });
    }


    /**
     * 获取配置回调
     *
     * @param dataBean
     */
    @Override
    public void addGameConfiguration(UserDataBean dataBean) {
        LogUtil.i("游戏配置回调");
        // The whole result is kept because the privacy dialogs and getConfig read it later.
        configurationUserDataBean = dataBean;

        // Assumes config and report are present, and topon_config too when is_topon is 1; if one
        // is missing, a NullPointerException is thrown.
        AppConfig.wxIconStatus = dataBean.getConfig().getWx_status();
        AppConfig.wxAppId = dataBean.getConfig().getWx_appid();
        actionReports = dataBean.getConfig().getAction_reports();
        popupConfigBean = dataBean.getPopup_config();
        isWelfare = dataBean.getIs_welfare();
        welfareUrl = dataBean.getWelfare_url();
        adPrivacy = dataBean.getAd_privacy();
        shareUrl = dataBean.getShare_url();
        brabevel_p = dataBean.getBrabevel_p();

        userAgreement = dataBean.getUser_agreement();
        privacyAgreement = dataBean.getPrivacy_agreement();

        certificate = dataBean.getOaid_pem();

        domain = dataBean.getDomain();
        h5Url = dataBean.getH5_sdk_url();

        LogUtil.i("game/config 备用域名 domain_url: " + dataBean.getDomain_url());
        // A fallback domain is both persisted and added to the runtime domain list before the
        // switch to the primary domain.
        if (dataBean.getDomain_url()!=null && !dataBean.getDomain_url().isEmpty()){
            // 保存获取到的备用域名
            DomainProvider.getInstance(activity).setFallbackDomain(dataBean.getDomain_url());
            Urls.getInstance().appendFallbackDomains(dataBean.getDomain_url());
        }
        // 切换域名
        Urls.getInstance().switchDomain(domain);

        //弹窗分级
        if (dataBean.getPopup_level_config() != null) {
            // Each entry must parse as an integer. popup_config.level is paired with these entries
            // by index, so it needs at least as many items.
            for (String s : dataBean.getPopup_level_config()) {
                originalLevelList.add(Integer.parseInt(s));
            }

            for (int i = 0; i < dataBean.getPopup_level_config().size(); i++) {
                originalLevelHashMap.put(Integer.parseInt(dataBean.getPopup_level_config().get(i)), dataBean.getPopup_config().getLevel().get(i));
            }
            // levelList is a sorted copy: the config ["3","1","2"] gives originalLevelList [3,1,2]
            // and levelList [1,2,3], while the map ties each level to its popup entry.
            levelList = new ArrayList<>(originalLevelList);
            Collections.sort(levelList);
        }

        // topon 广告参数
        if (dataBean.getIs_topon() == 1) {
            // 保存获取到的广告参数
            toponAppId = dataBean.getTopon_config().getTopon_appid();
            toponAppKey = dataBean.getTopon_config().getTopon_appkey();
            toponRewardVideoId = dataBean.getTopon_config().getTopon_ad_id();
        }

        setFloatWindowDataBeanArrayList(dataBean.getSdk_list());

        // Compares strings, so only exactly "1" keeps statistics on; nothing in this class
        // switches the flag back to true.
        if (!dataBean.getReport().getReport_result().equals("1")) {
            isOpenStatisticsSDK = false; // report_result 不为 1 时关闭上报
        }

        // A login dialog opened before the config arrived is refreshed once the new fields are
        // set.
        if (loginDialog != null) {
            loginDialog.refresh();
        }
        //判断是否同意隐私协议弹
        if (dataBean.getIs_privacy() == 1) {
            // is_privacy 1 needs stored consent: without it the agreement dialog opens and
            // agreeAgreement waits for its onPass; with it the flow continues at once.
            if (!LoginCache.isPrivacyAgreed()) {
                agreementDialog(false);
            } else {
                agreeAgreement(dataBean);
            }
        } else {
            // When consent is not required, consent is recorded only if YYChannels reports
            // isBrabeVelSDK.
            if (YYChannels.getInstance().isBrabeVelSDK()) {
                LoginCache.setPrivacyAgreed(true);
            }
            agreeAgreement(dataBean);
        }

    }

    /**
     * 同意协议 走游戏流程
     *
     * @param dataBean dataBean
     */
    private void agreeAgreement(UserDataBean dataBean) {
        // 初始化个人信息获取
        PhoneParameterUtils.getInstance().initPersonalInformation(certificate);
        // isCloseDeviceReport is an inherited switch; when it is set, the device log is skipped.
        if (!isCloseDeviceReport) {
            BrabeVelSDK.getInstance().deviceLog();
        }
        // 数据上报
        dataLogPresenter.init();
        // The timed tasks and phone auth start only after consent, which is why both the config
        // callback and the agreement dialog reach this method.
        BrabeVelSDK.getInstance().timedLevelTask();
        BrabeVelSDK.getInstance().timedPayTask();
        BrabeVelSDK.getInstance().phoneOauth();
        // 初始化渠道 SDK
        initChannelsSDK();
        // 判断是否需要更新 updateDownload
        updateDownload(dataBean);
        // isInit marks the SDK as ready, and a login requested earlier (isInitLogin) is replayed
        // now with the stored loginCallBack.
        isInit = true;
        if (isInitLogin) {
            BrabeVelSDK.getInstance().login(activity, loginCallBack);
        }
        // Called last, so the game hears about consent only after setup is done.
        agreementNotice();
    }

    private void updateDownload(UserDataBean dataBeans) {
        // is_update 1 shows the update dialog with its message and url; any other value does
        // nothing.
        if (dataBeans.getIs_update() == 1) {
            UpdateDialog updateDialog = new UpdateDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
            updateDialog.show(dataBeans.getUpdate_message(), dataBeans.getUpdate_url());
        }
    }


    @Override
    public void addGameReport(UserDataBean dataBean) {
        String reportResult = dataBean.getReport().getReport_result();
        // The decision is cached, so agreementNotice can initialise statistics on later launches
        // without asking the server again.
        LoginCache.setStatisticsEnabled("1".equals(reportResult));
        if ("1".equals(reportResult)) {
            Log.i(TAG, "通过接口判断初始化 initStatisticsSDK");
            initStatisticsSDK();
        } else {
            Log.i(TAG, "通过接口判断不初始化 initStatisticsSDK");
        }
    }

    @Override
    public void addHeartbeatEvent(UserDataBean dataBean) {
        LogUtil.w(dataBean.toString());
        // Codes 0, 1000 and 20000 count as normal. Any other code dismisses a showing enforcement
        // dialog and shows a new one built from this result.
        switch (dataBean.getCode()) {
            case 0:
            case 1000:
            case 20000:
                break;
            default:
                // 其他状态码弹出强制提示框
                if (enforcementDialog != null && enforcementDialog.isShowing()) {
                    enforcementDialog.dismiss();
                }
                enforcementDialog = new HeartbeatDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), dataBean);
                enforcementDialog.show();
        }
        
        Log.i(TAG, "代金券弹窗");
        // The voucher popup needs both the server flag and a logged-in user, and floatView must
        // already be set for the lines below.
        if (dataBean.getIs_welfare_ad_popup()==1 && BrabeVel.getInstance().isLogin){
            WelfareAdDialog.create(activity, MappingDerUtil.getResource(activity,"style","common_dialog")).show(dataBean.getWelfare_ad_url());
        }

        // 是否显示代金券
        if (dataBean.getIs_welfare_ad() == 1) {
            // The cached flag, the float view mark and the float window entry always change
            // together; update(null) removes the voucher entry.
            LoginCache.setWelfareAd(true);
            floatView.showVoucherMark();
            FloatWindowDataBean floatWindowDataBean = new FloatWindowDataBean("代金券", dataBean.getWelfare_ad_url(), "",MappingDerUtil.getResource(activity,"mipmap", "yy_red_voucher")+"");
            FloatWindowManager.getInstance().update(floatWindowDataBean);
        } else {
            LoginCache.setWelfareAd(false);
            floatView.hideVoucherMark();
            FloatWindowManager.getInstance().update(null);
        }
    }

    /**
     * 支付前检查实名回调
     *
     * @param display 1 显示实名框
     * @param force   1 强制实名
     */
    @Override
    public void addPayCheckRealName(int display, int force) {
        if (display == 1) {
            mandatoryReaNameDialog.show(force, "pay", new DismissCallback() {
                @Override
                public void onConfirm() {
                    createOrder();
                }

                @Override
                public void onCancel() {
                    // With force 1, cancelling closes the payment and no order is created; with
                    // force 0, cancelling still creates the order.
                    if (force == 1) {
                        if (payStatusCallBack != null) {
                            payStatusCallBack.closePay();
                        }
                        Toast.makeText(activity, "购买需要实名认证", Toast.LENGTH_SHORT).show();
                    } else {
                        createOrder();
                    }
                }
            });
        } else {
            createOrder();
        }
    }

    @Override
    public void report(String s, HashMap<String, String> hashMap) {
        // Writes cp_uid from the inherited uId into the caller's own map, so hashMap must not be
        // null.
        hashMap.put("cp_uid", uId);
        dataLogPresenter.logEvent(s, hashMap);
    }


    public void initStatisticsSDK() {
        LogUtil.d("BaseBrabeVelSDK | init 初始化 Statistics");
        if (isinitStatisticsSDK) {
            return;
        }
        // The report switch is read as it is now; later config changes do not reach an SDK that is
        // already initialised.
        isinitStatisticsSDK = true;
        YYSDK.getInstance().initStatistics(activity, isOpenStatisticsSDK, this,
                PhoneParameterUtils.getInstance().getStatisticsAppId(), PhoneParameterUtils.getInstance().getStatisticsAppName());
    }

    // 渠道 SDK
    public void initChannelsSDK() {
        LogUtil.d("BaseBrabeVelSDK | init 初始化 Channels");
        if (isinitChannelsSDK) {
            return;
        }
        isinitChannelsSDK = true;
        // Reuses the statistics app id, the app name and the same report switch.
        YYSDK.getInstance().initChannels(activity, isOpenStatisticsSDK, this,
                PhoneParameterUtils.getInstance().getStatisticsAppId(), PhoneParameterUtils.getInstance().getStatisticsAppName());
    }

    /**
     * 登录数据回调给游戏
     *
     * @param userDataBean
     */
    public void loginOauthToken(UserDataBean userDataBean) {
        // The token is forwarded only when isIdCard is 1; otherwise this method sends nothing.
        if (AppConfig.isIdCard == 1) {
            loginCallBack.login(userDataBean.getOauth_token());
        }
    }

    /**
     * 弹出提示框
     *
     * @param message  提示内容
     * @param callback 回调
     */
    public void promptBox(String message, ExitCallBack callback) {
        ExitDialog dialog = new ExitDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        dialog.setMessage(message);
        dialog.showWithCallback(new MethodPasserCallBack() {
            @Override
            public void onFail() {
                // Cancelling tells the caller and then only closes the dialog.
                if (callback != null) callback.cancelExit();
                dialog.dismiss();
            }

            @Override
            public void onPass() {
                // 上报退出游戏
                YYStatistics.getInstance().exitGame();
                if (callback != null) callback.exit();
                activity.finish();
                // Confirming reports the exit, tells the caller, finishes the activity and then
                // ends the whole process, so nothing queued after it runs.
                System.exit(0);
            }
        });
    }

    /**
     * Must be called before any other method. The activity, app key and game id are stored first,
     * then the cache, URLs and device parameters are set up, and deviceId is read only after that
     * setup.
     */
    public void init(Activity activity, String gameId, String appKey, String gameVersion) {
        this.activity = activity;
        signer.appKey = appKey;
        AppConfig.gameId = gameId;
        LoginCache.init(activity);
        Urls.getInstance().init();
        PhoneParameterUtils.gameVersion = gameVersion;
        PhoneParameterUtils.getInstance().init(activity);
        AppConfig.deviceId = PhoneParameterUtils.getInstance().getDeviceId();
    }

    public void initADSDK(boolean openAD) {
        LogUtil.d("BaseBrabeVelSDK | init 初始化 ADS");
        if (isInitADSDK) {
            LogUtil.d("AD inited");
            return;
        }
        LogUtil.d("start AD init");
        isInitADSDK = true;
        // Passes whatever the topon fields hold at call time, which the game config fills only
        // when is_topon is 1.
        YYSDK.getInstance().initAD(activity, openAD, this, toponAppId, toponAppKey, toponRewardVideoId);
    }

    /**
     * 已同意隐私协议时通知回调，并请求上报数据或初始化统计 SDK.
     */
    public void agreementNotice() {
        // The game's agreement callback fires once, because isAgreementNotice is cleared only
        // after consent is seen.
        if (!isAgreementNotice) return;
        boolean privacyAgreed = LoginCache.isPrivacyAgreed();
        Log.i(TAG, "隐私协议： " + privacyAgreed);
        if (privacyAgreed) {
            isAgreementNotice = false;
            yysdkListener.AgreementCallBack(privacyAgreed);
        }

        if (privacyAgreed) {
            // The first run after consent sends a report request. Later runs use the cached
            // statistics decision that addGameReport stored.
            if (LoginCache.isFirstReport()) {
                LoginCache.setFirstReport(false);
                Log.d(TAG, "第一次请求上报数据");
                BrabeVelSDK.getInstance().getGameReport();//上报
            } else {
                Log.d(TAG, "已经请求过上报数据,不再請求");
                if (LoginCache.isStatisticsEnabled()) {
                    initStatisticsSDK();
                } else {
                    Log.i(TAG, "不初始化 头条 Statistics");
                }
            }
        }
    }

    // 隐私协议弹窗
    public void agreementDialog(boolean agreementURL) {
        // configurationUserDataBean must already be set. Refusing consent shows the
        // cancel-authorisation content, and the agreement dialog is not reopened here.
        new AgreementDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog")).show(configurationUserDataBean.getPrivacy(),
                new MethodPasserCallBack() {
                    @Override
                    public void onFail() {
                        new CancelAuthDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog")).showContent(configurationUserDataBean.getCancel_auth_agreement());
                    }

                    @Override
                    public void onPass() {
                        LoginCache.setPrivacyAgreed(true);
                        // When agreementURL is true, consent is still recorded and passed to the
                        // SDK, but agreeAgreement is skipped.
                        if (!agreementURL) {
                            agreeAgreement(configurationUserDataBean);
                        }
                        YYSDK.getInstance().agreementStatus(true);
                    }
                });

    }

    /**
     * 判断显示哪个弹窗.
     *
     * @param popupId  弹窗ID
     * @param webOrder 判断参数
     */
    public void checkPopup(String popupId, ArrayList<String> webOrder, MethodPasserCallBack methodPasserCallBack) {
        // Only one continuation is kept, so a second checkPopup before the first one is answered
        // replaces it.
        this.methodPasserCallBack = methodPasserCallBack;
        gameConfigurationPresenter.checkPopup(popupId, webOrder, this);
    }

    /**
     * 显示弹窗失败回调
     */
    @Override
    public void checkPopupOnFailure() {
        // A popup that fails to show still resumes the waiting flow through onPass.
        if (this.methodPasserCallBack != null)
            methodPasserCallBack.onPass(); // 回调成功
    }

    /**
     * 注销登录,退出账号
     */
    public void quitLog() {
        dataLogPresenter.logQuit(LoginCache.getToken());
    }

    /**
     * 获取游戏配置
     *
     * @return ConfigDataBean
     */
    public ConfigDataBean getConfig() {
        // Returns null until the game-configuration callback has run.
        return configurationUserDataBean == null ? null : configurationUserDataBean.getConfig();
    }

}
