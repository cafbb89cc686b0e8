/*
 * Connects the UC game SDK to the host's MWChannels interface for login, payment, account
 * switching and exit. onCreate reads gameId and orientation from meta-data, registers the event
 * receiver and starts SDK init; the SDK answers through the receiver's @Subscribe methods, each
 * bound to a numeric event. Results flow back to the game through UCCode, which holds the login
 * and pay callbacks, and through BrabeVelChannel on init success. login reaches the SDK only after
 * the init-success event has set isInit, and the Activity it stores is the one that pay,
 * switchAccountLogin and exitGame use.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

public class UCSDK implements MWChannels {

    private static final String TAG = "UCSDK";

    private Activity activity;

    /**
     * Built in onCreate with the game parameters and reused by every login call.
     */
    private SDKParams sdkParams;

    private int gameId; // 游戏Id

    private boolean isInit = false;

    private ExitCallBack exitCallBack;

    private String orientation = "PORTRAIT";

    private boolean isLogin = false;

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // 初始化成功
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.d(TAG, "init success...");
            // Marks init as done and tells the channel layer; until this runs, login returns
            // without contacting the SDK.
            isInit = true;
            BrabeVelChannel.getInstance().protocolStatus(true);
        }

        // 初始化失败
        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            Log.d(TAG, "init failed...  desc: " + desc);
        }

        // 登录成功
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.d(TAG, "login success! sid:" + sid);
            // Passes the session ID to the login callback that login stored in UCCode.
            UCCode.getInstance().setUserLoginRet(sid);
        }

        // 登录失败
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.d(TAG, "login failed! desc:" + desc);
        }

        // 注销成功
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d(TAG, "Logout success.");
            //退出通知
            UCCode.getInstance().getLoginCallBack().switchAccount();
            UCSDK.this.login(activity, UCCode.getInstance().getLoginCallBack());
        }

        // 注销失败
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d(TAG, "Logout failed.");
        }

        // 退出成功
        @Subscribe(event = 15)
        private void onExitSucc() {
            Log.d(TAG, "Exit success.");
            // exitCallBack must have been set by exitGame; after it runs, the activity finishes
            // and the process ends.
            exitCallBack.exit();
            activity.finish();
            System.exit(0);
        }

        // 取消退出
        @Subscribe(event = 16)
        private void onExitCanceled() {
            Log.d(TAG, "Exit cancele.");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            //支付成功通知
            Log.d(TAG, "create order success.");
            if (orderInfo != null) {
                //支付成功验证
                UCCode.getInstance().verifyOrder();
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                //关闭支付
                UCCode.getInstance().getPayStatusCallBack().closePay();
            }
        }
    };

    @Override
    public void attachBaseContext(Application base) {
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onApplicationInit(Application app, String... args) {
        Log.d(TAG, "onApplicationInit");
    }

    @Override
    public void init(Activity activity, boolean isOpen, ReportData reportData, String... args) {
        Log.d(TAG, "init");
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        Log.d(TAG, "login");
        // The activity is stored before init is checked, so logout, pay and exit can use it even
        // when this call goes no further.
        this.activity = activity;
        //登录成功回调
        UCCode.getInstance().setLoginCallBack(loginCallBack);
        isLogin = true;
        // Without init, login is only logged; nothing retries it once init later succeeds.
        if (this.isInit) {
            try {
                // 调用SDK登录接口
                UCGameSdk.defaultSdk().login(activity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "is not init.");
        }
    }

    @Override
    public void pay(String orderId, String amount, String productId,
                    String goodsName, String roleId, String roleName,
                    String serverId, String serverName, int level,
                    String extendParams, UserDataBean userBean, PayStatusCallBack callBack) {
        Log.d(TAG, "pay");
        //支付回调
        UCCode.getInstance().setPayStatusCallBack(callBack);
        // A fresh SDKParams is built for each payment, filled only from userBean; the login params
        // held in the field are left untouched.
        SDKParams sdkParams = new SDKParams();
        // 游戏服务端获取的用户 ID
        sdkParams.put("accountId", userBean.getAccountId());
        // 游戏服务器回调地址
        sdkParams.put("notifyUrl", userBean.getNotifyUrl());
        // 游戏服务器自定义订单号
        sdkParams.put("cpOrderId", userBean.getCpOrderId());
        // 支付金额 单位：元
        sdkParams.put("amount", userBean.getAmount());
        // 签名类型
        sdkParams.put("signType", userBean.getSignType());
        // 游戏对接参数签名
        sdkParams.put("sign", userBean.getSign());

        try {
            // Uses the activity stored by login; a failure is logged and no pay callback is
            // called.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.format("UC pay failed: %s", e.toString()));
            Log.e(TAG, "UC pay failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void switchAccountLogin() {
        Log.d(TAG, "switchAccountLogin");
        try {
            // The logout result arrives as event 13 or 14, and only 13 restarts login.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;

            // getInt gives 0 for a missing gameId; a missing orientation leaves null, which the
            // check below treats as portrait.
            gameId = metaData.getInt("gameId");
            orientation = metaData.getString("orientation");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 注册SDK事件监听器（必须）
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        // 创建初始化参数对象
        ParamInfo gameParamInfo = new ParamInfo();
        // 设置游戏ID
        gameParamInfo.setGameId(gameId);
        // 设置游戏屏幕方向（需与游戏实际方向一致）
        if ("LANDSCAPE".equals(orientation)) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // SDK配置参数设置（按需修改）
        sdkParams.put("game_had_request_permission", false); // 是否已经做过权限申请
        try {
            // 调用SDK初始化接口
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The start, resume, pause and stop callbacks only log.
     */
    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        Log.d(TAG, "exitGame");
        this.exitCallBack = exitCallBack;
        try {
            // The exit result arrives as event 15 or 16, and only 15 ends the process.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

}
