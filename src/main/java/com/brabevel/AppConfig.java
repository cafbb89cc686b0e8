package com.brabevel;

import android.text.TextUtils;

import com.brabevel.yysdk.bean.FloatWindowDataBean;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * SDK 的共享状态：游戏配置、登录用户、当前订单与监听.
 */
public class AppConfig {
    // 跨类读取的全局值
    public static String gameId = "";
    public static String deviceId = "";
    public static String uId = "";
    public static String Mobile = "";
    public static int isIdCard = 0;
    public static String wxAppId = "";
    public static int wxIconStatus = 0;

    public ParamSigner signer = new ParamSigner();
    public YYSDKListener yysdkListener;

    // 游戏配置
    public UserDataBean configurationUserDataBean;
    public UserDataBean.PopupConfigBean popupConfigBean;
    public String actionReports = "";
    public int isWelfare = 0;
    public String welfareUrl = "";
    public String adPrivacy = "";
    public String shareUrl = "";
    public int brabevel_p = 0;
    public String userAgreement = "";
    public String privacyAgreement = "";
    public String certificate = "";
    public String domain = "";
    public String h5Url = "";
    public String toponAppId = "";
    public String toponAppKey = "";
    public String toponRewardVideoId = "";

    // 等级弹窗
    public ArrayList<Integer> originalLevelList = new ArrayList<>();
    public HashMap<Integer, String> originalLevelHashMap = new HashMap<>();
    public ArrayList<Integer> levelList = new ArrayList<>();

    // 状态
    public boolean isInit = false;
    public boolean isInitLogin = false;
    public boolean activationPopupStatus = true;
    public boolean isAgreementNotice = true;
    public boolean isCloseDeviceReport = false;
    private boolean loginStatus = false;

    // 登录
    public String oauthToken = "";
    public String channelId = "";
    public String channelSonId = "";

    // 当前订单
    public String orderId = "";
    public String cpOrderId = "";
    public String amount = "0";
    public String goodsId = "";
    public String goodsName = "";
    public String payChannel = "";
    public String roleId = "";
    public String roleName = "";
    public String serverId = "";
    public String serverName = "";
    public int level = 0;
    public String extendParams = "";

    private ArrayList<FloatWindowDataBean> floatWindowDataBeanArrayList = new ArrayList<>();

    public void addListener(YYSDKListener listener) {
        yysdkListener = listener;
    }

    /**
     * 登录界面是否正在显示
     */
    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * 配置 action_reports 中以逗号分隔的事件列表
     */
    public List<String> getActionEvents() {
        if (TextUtils.isEmpty(actionReports)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(actionReports.trim().split("\\s*,\\s*")));
    }

    public ArrayList<FloatWindowDataBean> getFloatWindowDataBeanArrayList() {
        return floatWindowDataBeanArrayList;
    }

    public void setFloatWindowDataBeanArrayList(ArrayList<FloatWindowDataBean> list) {
        floatWindowDataBeanArrayList = list == null ? new ArrayList<>() : list;
    }
}
