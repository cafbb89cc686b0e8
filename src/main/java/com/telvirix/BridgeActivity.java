/*
 * Hosts the Unity player and connects it to a game SDK reached through BrabeVel.getInstance().
 * Public methods take ';'-separated or JSON strings, pass the fields to the SDK, and report
 * results to Unity through UnityPlayer.UnitySendMessage, mostly as "Name;code[,extra]" to the Sdk
 * object's SdkCallback. onCreate must run first: it creates the player, stores the static
 * mainActivity, starts the SDK, reads the version and calls InitSDK. The player becomes the
 * content view only after the splash shown from the agreement callback fades out. Lifecycle, input
 * and result callbacks are forwarded to the player, the SDK or both.
 */
package com.telvirix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.napoo.game.and.R;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents so that the UnityPlayer built with this as its listener
 * reports unload and quit to onUnityPlayerUnloaded and onUnityPlayerQuitted.
 */
public class BridgeActivity extends Activity implements IUnityPlayerLifecycleEvents {

    /**
     * Passed with appKey as the game id and key in the SDK init call inside InitSDK.
     */
    public static final String gameId = "YOUR_GAME_ID";
    public static final String appKey = "YOUR_APP_KEY";
    private static final  String TAG = "BridgeActivity";

    /**
     * Fixed channel number, sent to Unity by InitSDK as "Channel;1;2" and put into every login
     * success JSON as appChannel.
     */
    private int appChannel = 2;

    //appPackageId的值：获取设置的值
    private String appPackageId = "";
    /**
     * Set only by the first onCreate while it is null, and cleared in onDestroy only when it still
     * points at this instance. SDK calls and splash views use it rather than this, so a second
     * instance created while the first lives keeps using the first one.
     */
    private static BridgeActivity mainActivity;

    /**
     * Empty until onCreate fills it, which happens before InitSDK hands it to the SDK init.
     */
    private String gameVersion = "";

    /**
     * Created in onCreate; every input and lifecycle forward below dereferences it, so those calls
     * expect onCreate to have run.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Reads versionName from this app's own package info through the application context. Any
     * exception, such as the package lookup failing, is logged and gives "1.0.0".
     */
    private String getGameVersion(Context context) {
        try {
            Context appContext = getApplicationContext(); // 获取应用的Context对象
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return packageInfo.versionName; // 返回versionName字段
        } catch (Exception e) {
            Log.e(TAG, "获取游戏版本号失败", e);
            return "1.0.0"; // 默认版本号
        }
    }
    /**
     * Expects mainActivity and gameVersion to be set already, as onCreate ensures. After init it
     * reads the vest id into appPackageId, which the rewarded-ad error path compares later. It
     * then sends three status messages to SdkOfAot; with appChannel 2 and a vest id V they are
     * "InitSDK;1", "Channel;1;2" and "PackageId;1;V".
     */
    public void InitSDK()
    {
        //init 第一个参数是activity上下文，第二个是游戏id（必填），第三个是游戏秘钥(必填),第四个是游戏版本号(1.0.0)
        BrabeVel.getInstance().init(mainActivity ,gameId ,appKey,gameVersion);
        appPackageId = BrabeVel.getInstance().getVestId();
        UnityPlayer.UnitySendMessage("SdkOfAot", "OnInitSdk","InitSDK;1");
        UnityPlayer.UnitySendMessage("SdkOfAot", "OnChannel","Channel;1;" + appChannel);
        UnityPlayer.UnitySendMessage("SdkOfAot", "OnPackageId","PackageId;1;" + appPackageId);
    }

    public void Login()
    {
        Log.i(TAG, "oaid = " + BrabeVel.getInstance().getOaid());
        // The SDK login runs on the UI thread of the current Unity activity, so Login may be
        // called from any thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().login(mainActivity, new LoginCallBack() {
                            // Prefix shared by all callbacks of this one listener. switchAccount
                            // overwrites it, so a later loginFailed or loginCancel on the same
                            // listener reports as "SwitchAccount;4" or "SwitchAccount;3".
                            String msg = "Login;";
                            @Override
                            public void login(String s) {
                                try {
                                    // The success payload is a JSON object with code 0, the token
                                    // passed to login and appChannel, appended to "Login;". A
                                    // JSONException while building it is only logged, so Unity
                                    // then gets no message.
                                    JSONObject jsonResult = new JSONObject();
                                    jsonResult.put("code", 0);
                                    jsonResult.put("oauth_token", s);
                                    jsonResult.put("appChannel", appChannel);

                                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback",msg + jsonResult.toString());
                                    Log.i(TAG, "login success!");
                                } catch (JSONException e) {
                                    Log.e(TAG, "JSON构建失败", e);
                                }
                            }
                            @Override
                            public void switchAccount() {
                                // Reports "SwitchAccount;1" and then calls Login again, which
                                // registers a fresh listener whose prefix is back to "Login;".
                                msg = "SwitchAccount;";
                                UnityPlayer.UnitySendMessage("Sdk", "SdkCallback",msg + "1");
                                Log.i(TAG, "switchAccount success ! ...");
                                Login();
                            }
                            @Override
                            public void loginFailed() {
                                // Failure codes: 4 is a failed login and 3 (below) a cancelled
                                // one.
                                UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", msg + "4");
                                Log.i(TAG, "loginFailed ! ...");
                            }
                            @Override
                            public void loginCancel() {
                                UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", msg + "3");
                                Log.i(TAG, "loginCancel ! ...");
                            }
                        }
                );
            }
        });

    }
    /**
     * Expects at least seven ';'-separated fields, the first a decimal integer. Fewer fields throw
     * ArrayIndexOutOfBoundsException and a non-numeric first field throws NumberFormatException.
     * Neither is caught here. Trailing empty fields are dropped by split, so "1;a;b;c;d;e;" yields
     * only six parts and throws.
     */
    public void SubmitExtendData(String data)  {

        String[] parts = data.split(";");
        int role_create_time = Integer.parseInt(parts[0]);
        String gameBalance = parts[1];
        String vipLevel = parts[2];
        String roleName = parts[3];
        String partyId = parts[4];
        String extraParams = parts[5];
        String levelUpTime = parts[6];
        // Nothing is sent to Unity or to the SDK for this report.
        Log.v(TAG, "角色信息上报,不需要回调");
    }
    /**
     * Every key read below must be present, because getString throws JSONException otherwise. That
     * exception is caught at the end, so a bad payload only logs and Unity receives no Recharge
     * message. Pay results come back as "Recharge;1" (success), "Recharge;2" (failed) or
     * "Recharge;3" (closed).
     */
    public void Recharge(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String cp_order_id = jsonObject.getString("cp_order_id");
            String amount = jsonObject.getString("amount");
            String goods_id = jsonObject.getString("goods_id");
            String goods_name = jsonObject.getString("goods_name");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String levelString = jsonObject.getString("level");
            // A level that is not a decimal integer, e.g. "12a", is logged and sent as 0 instead
            // of aborting the payment.
            int level = 0;
            try {
                level = Integer.parseInt(levelString);
            } catch (Exception e) {
                // 日志记录解析失败的对象
                Log.e(TAG, "支付参数roleLevel解析失败:" + levelString);
            }
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            String extend_params = jsonObject.getString("extend_params");
            // amount is passed as the string read from the JSON, without numeric parsing.
            BrabeVel.getInstance().pay(cp_order_id, amount, goods_id, goods_name, role_id, role_name, server_id, server_name, level, extend_params, new PayStatusCallBack() {
                @Override
                public void paySuccessful() {
                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback","Recharge;" + "1");
                    Log.i(TAG, "paySuccessful");
                }

                @Override
                public void payFailed() {
                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback","Recharge;" + "2");
                    Log.i(TAG, "payFailed");
                }

                @Override
                public void closePay() {
                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback","Recharge;" + "3");
                    Log.i(TAG, "payFailed");
                }
            });
        } catch (JSONException e) {
            // 日志记录解析失败的对象
            Log.e(TAG, "充值信息json解析失败" + e);
        }

    }

    /**
     * Same parsing rules as Recharge: a missing key aborts with only a log line, and a non-numeric
     * level becomes 0. Nothing is reported back to Unity.
     */
    public void LoginRole(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String roleId = jsonObject.getString("role_id");
            String roleName = jsonObject.getString("role_name");
            String serverId = jsonObject.getString("server_id");
            String serverName = jsonObject.getString("server_name");
            String levelString = jsonObject.getString("level");
            int level = 0;
            try {
                level = Integer.parseInt(levelString);
            } catch (Exception e) {
                // 日志记录解析失败的对象
                Log.e(TAG, "角色登录上报roleLevel解析失败:" + levelString);
            }
            // The extend parameter is always the fixed string "spare"; the payload is not read for
            // it.
            String extendParams="spare";
            BrabeVel.getInstance().loginRole(roleId, roleName, serverId, serverName, level, extendParams);
        } catch (JSONException e) {
            // 日志记录解析失败的对象
            Log.e(TAG, "角色登录上报json解析失败" + e);
        }
    }

    /**
     * Same shape as LoginRole but reports role creation; the SDK result is not relayed to Unity.
     */
    public void CreatingRole(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String roleId = jsonObject.getString("role_id");
            String roleName = jsonObject.getString("role_name");
            String serverId = jsonObject.getString("server_id");
            String serverName = jsonObject.getString("server_name");
            String levelString = jsonObject.getString("level");
            int level = 0;
            try {
                level = Integer.parseInt(levelString);
            } catch (Exception e) {
                // 日志记录解析失败的对象
                Log.e(TAG, "创建角色上报roleLevel解析失败:" + levelString);
            }
            String extendParams="spare";
            BrabeVel.getInstance().creatingRole(roleId, roleName, serverId, serverName, level, extendParams);
        } catch (JSONException e) {
            // 日志记录解析失败的对象
            Log.e(TAG, "创建角色上报json解析失败" + e);
        }
    }

    /**
     * Same shape as LoginRole but reports a level change, again with the fixed "spare" extend
     * parameter.
     */
    public void LevelLog(String data)
    {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String roleId = jsonObject.getString("role_id");
            String roleName = jsonObject.getString("role_name");
            String serverId = jsonObject.getString("server_id");
            String serverName = jsonObject.getString("server_name");
            String levelString = jsonObject.getString("level");
            int level = 0;
            try {
                level = Integer.parseInt(levelString);
            } catch (Exception e) {
                // 日志记录解析失败的对象
                Log.e(TAG, "角色升级上报roleLevel解析失败:" + levelString);
            }
            String extendParams="spare";
            BrabeVel.getInstance().levelLog(roleId, roleName, serverId, serverName, level, extendParams);
        } catch (JSONException e) {
            // 日志记录解析失败的对象
            Log.e(TAG, "角色升级上报json解析失败" + e);
        }
    }

    /**
     * Expects "eventName;key;value" and sends one key/value pair, with value kept as a String. For
     * example, "levelUp;stage;5" calls actionReport("levelUp", {stage="5"}). Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and fields after the third are ignored.
     */
    public void TrackEvent(String data)
    {
        String[] parts = data.split(";");
        String eventName = parts[0];
        String key = parts[1];
        String value = parts[2];
        HashMap<String, Object> customMap = new HashMap<String, Object>();
        customMap.put(key,value);
        BrabeVel.getInstance().actionReport(eventName, customMap);
    }

    /**
     * Reads the same keys as Recharge except amount, with the same rules: a missing key only logs,
     * and a bad level becomes 0. Results reach Unity as "ShowRewardedAd;code,cp_order_id", where 1
     * means closed, 2 means rewarded and 0 means error.
     */
    public void ShowRewardedAd(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String cp_order_id = jsonObject.getString("cp_order_id");

            String goods_id = jsonObject.getString("goods_id");
            String goods_name = jsonObject.getString("goods_name");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String levelString = jsonObject.getString("level");
            int level = 0;
            try {
                level = Integer.parseInt(levelString);
            } catch (Exception e) {
                // 日志记录解析失败的对象
                Log.e(TAG, "广告参数roleLevel解析失败:" + levelString);
            }
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            String extend_params = jsonObject.getString("extend_params");
            ADDataBean adDataBean = new ADDataBean();
            adDataBean.setCp_order_id(cp_order_id);
            adDataBean.setGoods_id(goods_id);
            adDataBean.setGoods_name(goods_name);
            adDataBean.setRole_id(role_id);
            adDataBean.setRole_name(role_name);
            adDataBean.setServer_id(server_id);
            adDataBean.setServer_name(server_name);
            adDataBean.setExtendParams(extend_params);
            adDataBean.setLevel(level);
            // cp_order_id is captured by the callbacks below, so every result message carries the
            // order id of this request.
            BrabeVel.getInstance().showRewardVideoAd(adDataBean, new ADCallBack() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    // Close and reward are separate messages, so Unity may receive 1 and 2 for the
                    // same order in either order the SDK chooses.
                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", "ShowRewardedAd;" + "1" + "," + cp_order_id);
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onReward() {
                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", "ShowRewardedAd;" + "2" + "," + cp_order_id);
                }

                @Override
                public void onError(String errorMessage) {
                    // appPackageId is the vest id stored by InitSDK; for the two listed ids an
                    // error sends the same close-then-reward pair as a watched ad.
                    if (appPackageId.equals("30111") || appPackageId.equals("30110")) {
                        // 这两个包拉起广告失败也当作看完广告给玩家奖励
                        UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", "ShowRewardedAd;" + "1" + "," + cp_order_id);
                        UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", "ShowRewardedAd;" + "2" + "," + cp_order_id);

                    } else {
                        // Other ids get code 0 followed by the SDK's error text, e.g.
                        // "ShowRewardedAd;0,ORDER1,timeout".
                        UnityPlayer.UnitySendMessage("Sdk", "SdkCallback", "ShowRewardedAd;" + "0" + "," + cp_order_id + "," + errorMessage);

                    }

                }

                @Override
                public void onSkippedVideo() {
                }


            });
        } catch (JSONException e) {
            // 日志记录解析失败的对象
            Log.e(TAG, "广告信息json解析失败" + e);
        }

    }
    /**
     * Logging out is handled exactly as an account switch.
     */
    public void LoginOut() {
        SwitchAccount();
    }
    /**
     * The SDK switch runs first, then Unity gets "SwitchAccount;1", then a new Login is started.
     */
    public void SwitchAccount() {
        BrabeVel.getInstance().switchAccountLogin();
        UnityPlayer.UnitySendMessage("Sdk", "SdkCallback",  "SwitchAccount;" + "1");
        Login();
    }

    /**
     * ACTION_MULTIPLE events, which can carry character input, go straight to the player. All
     * other key events follow normal dispatch and reach onKeyDown and onKeyUp below.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event) {
        // All generic motion events, such as joystick or mouse events, are handed to the player
        // and its return value is used.
        return mUnityPlayer.onGenericMotionEvent(event);
    }

    /**
     * The SDK sees every activity result after the platform has handled it.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BrabeVel.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * The SDK is told first, then the platform, then the player.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        BrabeVel.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate. FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen
        // decorations.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);

        // The "unity" extra is passed through the override hook and written back to the intent
        // before the player is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The player is not made the content view here; that happens only when the splash fade-out
        // ends.
        mUnityPlayer = new UnityPlayer(this, this);

        if (mainActivity == null) {
            mainActivity = this;
        }

        //调用初始化接口，参数为上下文
        BrabeVel.getInstance().onCreate(mainActivity,savedInstanceState);

        // Must precede InitSDK, which passes gameVersion to the SDK init.
        gameVersion = getGameVersion(mainActivity);
        Log.e(TAG, "获取游戏版本号" + gameVersion);

        InitSDK();


        //添加监听
        BrabeVel.getInstance().addListener(new YYSDKListener() {

            @Override
            public void AgreementCallBack(boolean b) {
                // Posting to the decor view runs the view work on the UI thread, after the pending
                // layout pass.
                mainActivity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        // 创建闪屏容器
                        final FrameLayout splashContainer = new FrameLayout(mainActivity);
                        splashContainer.setBackgroundColor(Color.WHITE);

                        // 创建ImageView并设置图片
                        ImageView splashView = new ImageView(mainActivity);
                        splashView.setImageResource(R.drawable.splash);
                        // 设置ImageView的缩放类型
                        splashView.setAdjustViewBounds(true);
                        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // 添加到父容器
                        splashContainer.addView(splashView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        ));

                        // 添加到Activity
                        mainActivity.addContentView(splashContainer, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER
                        ));

                        // 创建动画集合
                        AnimationSet animationSet = new AnimationSet(false);

                        // 1. 淡入动画
                        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                        // Together the two fades give: alpha rises 0→1 over 0–400 ms, holds at 1
                        // until 1600 ms, and falls to 0 between 1600 and 2400 ms.
                        fadeIn.setDuration(400);       // 动画持续时间

                        // 2. 淡出动画
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(800);      // 动画持续时间
                        fadeOut.setStartOffset(1600);   // 延迟时间，先等第一个动画完成后再执行第二个

                        // 将动画添加到AnimationSet
                        animationSet.addAnimation(fadeIn);
                        animationSet.addAnimation(fadeOut);
                        // Keeps the view at alpha 0 after the set ends, so it does not flash back
                        // before it is removed.
                        animationSet.setFillAfter(true); // 保持动画结束时的状态

                        // 监听动画结束事件
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // 删除闪屏
                                ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
                                // 设置内容视图为Unity Player
                                setContentView(mUnityPlayer);
                                mUnityPlayer.requestFocus();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        });

                        // 启动动画
                        splashView.startAnimation(animationSet);
                    }
                });
                Log.i(TAG, "同意隐私协议 success ! ...bool=" + b);
            }
        });


    }

    // Quit Unity
    @Override protected void onDestroy() {
        // The player is destroyed before the platform teardown and the SDK after it.
        mUnityPlayer.destroy();
        super.onDestroy();
        BrabeVel.getInstance().onDestroy();
        // The static reference is cleared only if this instance owns it, so destroying a second
        // instance leaves the first one's reference in place.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    // onPause MUST call super
    @Override protected void onPause() {
        // Order: platform, then player, then SDK; the same order is used in onStop and onStart.
        super.onPause();
        mUnityPlayer.onPause();
        BrabeVel.getInstance().onPause();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        BrabeVel.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    // onRestart MUST call super
    @Override protected void onRestart() {
        super.onRestart();
        BrabeVel.getInstance().onRestart();
    }

    // onResume MUST call super
    @Override protected void onResume() {

        super.onResume();
        mUnityPlayer.onResume();
        BrabeVel.getInstance().onResume();
        // Portrait orientation is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * Only the SDK receives the restored bundle; the vest id it returns here is read but not kept.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        BrabeVel.getInstance().onRestoreInstanceState(savedInstanceState);
        BrabeVel.getInstance().getVestId();
    }
    /**
     * Only the SDK writes into the bundle here.
     */
    @Override protected void onSaveInstanceState(Bundle savedInstanceState) {
        BrabeVel.getInstance().onSaveInstanceState(savedInstanceState);
    }

    // onStart MUST call super
    @Override protected void onStart() {
        super.onStart();
        mUnityPlayer.onStart();
        BrabeVel.getInstance().onStart();
    }

    // onStop MUST call super
    @Override protected void onStop() {
        super.onStop();
        mUnityPlayer.onStop();
        BrabeVel.getInstance().onStop();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level makes the player free memory; other trim levels only
        // reach the platform.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player sees every key down. Back additionally asks the SDK to exit, and its callback
        // reports "Exit;0". false is always returned, whatever the player does.
        mUnityPlayer.onKeyDown(keyCode,event);

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键调用SDK的退出接口
            BrabeVel.getInstance().exit(new ExitCallBack() {

                @Override
                public void exit() {

                    UnityPlayer.UnitySendMessage("Sdk", "SdkCallback","Exit;" + "0");
                }
            });
        }
        return false;
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyUp(keyCode, event);
    }
    @Override public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.onTouchEvent(event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    /**
     * setIntent makes later getIntent calls return this intent before it is passed to the player
     * and the SDK.
     */
    @Override protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        BrabeVel.getInstance().onNewIntent(intent);
    }
    /**
     * When the player unloads, the task moves to the background instead of the activity finishing.
     */
    @Override public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }
    @Override public void onUnityPlayerQuitted() {}

    /**
     * Returns the extra unchanged; a subclass can override this to alter the arguments before the
     * player is created.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }




}
