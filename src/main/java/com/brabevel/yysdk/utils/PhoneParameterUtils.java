/*
 * Collects app configuration and device details and publishes them into the XDataBean singleton
 * through setXData. obtainOtherID must run first, because it stores the context that every later
 * method uses; setXData returns early while that context is null. Identifiers plus network,
 * battery and brightness readings are gathered only after initPersonalInformation sets the consent
 * flag; before that those slots are sent empty or as -1. setXData is re-run after init, after
 * consent and after a granted phone-state permission.
 */
package com.brabevel.yysdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brabevel.AppConfig;
import com.brabevel.PermissionCallback;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.ConfigDataBean;
import com.brabevel.yysdk.bean.XDataBean;

import java.net.Inet4Address;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备参数：manifest 中的马甲与统计配置、设备 ID，以及每个请求携带的设备信息 (XDataBean).
 * 个人信息（设备标识）只在同意隐私协议后 (initPersonalInformation) 采集.
 */
public class PhoneParameterUtils {
    /**
     * Read on every setXData call, so a value assigned later is not sent until setXData runs
     * again.
     */
    public static String gameVersion = "";
    private static PhoneParameterUtils instance;

    /**
     * Holds the application context rather than an Activity, and is null until obtainOtherID runs.
     */
    private Context context;
    private String vestId = "";
    private String statisticsAppId = "";
    private String statisticsAppName = "";
    private String statisticsSerialNumber = "";
    /**
     * Only initPersonalInformation sets this flag, and nothing in this class clears it.
     */
    private boolean personalInformation = false;

    public static PhoneParameterUtils getInstance() {
        if (instance == null) {
            instance = new PhoneParameterUtils();
        }
        return instance;
    }

    /** Application 启动时读取 manifest 配置 */
    public void obtainOtherID(Context context) {
        // getApplicationContext drops the Activity passed from init, so the stored reference can
        // outlive that screen.
        this.context = context.getApplicationContext();
        // BundleUtil gives "" for missing keys and strips a leading underscore; for example, a
        // vest_id of "_12" becomes "12".
        vestId = BundleUtil.getString(context, "vest_id");
        statisticsAppId = BundleUtil.getString(context, "statistics_app_id");
        statisticsAppName = BundleUtil.getString(context, "statistics_app_name");
        statisticsSerialNumber = BundleUtil.getString(context, "statistics_serial");
    }

    /** SDK 初始化：没有读取手机状态权限时申请，授权后刷新设备 ID */
    public void init(Activity activity) {
        obtainOtherID(activity);
        // Asks only when the permission is missing; if it is already granted, the setXData below
        // can read the IMEI straight away.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            PermissionCallback.request(activity, Manifest.permission.READ_PHONE_STATE, result -> {
                // Only a result of 1 refreshes the ids; any other result leaves the first setXData
                // output in place.
                if (result == 1) {
                    // getDeviceId does not check consent, so AppConfig.deviceId is filled here
                    // even while setXData still withholds identifiers.
                    AppConfig.deviceId = getDeviceId();
                    setXData();
                }
            });
        }
        // Runs immediately, before the permission dialog resolves, so XData is built even if the
        // user never answers.
        setXData();
    }

    /** 同意隐私协议后开始采集设备标识；certificate 供 OAID 库使用（未打包） */
    public void initPersonalInformation(String certificate) {
        // The flag must be set before setXData, which reads it to decide whether to collect
        // identifiers.
        personalInformation = true;
        setXData();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String imei() {
        // Without the permission, or if getImei throws SecurityException or returns null or empty,
        // the result is "" and getDeviceId falls back.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                if (!TextUtils.isEmpty(imei)) return imei;
            } catch (SecurityException ignored) {
            }
        }
        return "";
    }

    public String getDeviceId() {
        String imei = imei();
        // Order of preference: a non-empty IMEI first, then the stored random id.
        if (!imei.isEmpty()) return imei;
        SharedPreferences preferences = context.getSharedPreferences("brabevel_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", "");
        if (id.isEmpty()) {
            // Example: a 36-character UUID string loses its 4 hyphens, giving a 32-character hex
            // id. It is stored under device_id and reused on later calls until app data is
            // cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** OAID 需要 OAID 库（未打包时为空） */
    public String getOaid() {
        return "";
    }

    public String getVestId() {
        return vestId;
    }

    public String getStatisticsAppId() {
        return statisticsAppId;
    }

    public String getStatisticsAppName() {
        return statisticsAppName;
    }

    public String getStatisticsSerialNumber() {
        return statisticsSerialNumber;
    }

    /** 配置下发且开启的一键登录 appId */
    public String getTxAppId() {
        ConfigDataBean config = BrabeVelSDK.getInstance().getConfig();
        // Returns "" unless a config exists, tx_status equals 1 and tx_appid is non-null. For
        // example, tx_status 0 with an appid still yields "".
        if (config == null || config.getTx_status() != 1 || config.getTx_appid() == null) {
            return "";
        }
        return config.getTx_appid();
    }

    public String getUserLocalTime() {
        // Unix time in whole seconds: 1234567 ms becomes "1234" because integer division drops the
        // remainder.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 当前网络的类型（wifi / mobile，无网络或其他网络为空） */
    @SuppressLint("MissingPermission")
    private String netType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives ""; types other than wifi and mobile, such as ethernet, also
        // give "".
        if (info == null) return "";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "";
    }

    /** 当前网络的 IPv4 地址 */
    @SuppressLint("MissingPermission")
    private String innerIp() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Walks the active network's addresses and returns the first IPv4 one; an IPv6-only link
        // gives "".
        LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
        if (properties != null) {
            for (LinkAddress address : properties.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) return address.getAddress().getHostAddress();
            }
        }
        return "";
    }

    /** 电量百分比（系统不支持时为 -1） */
    private int batteryLevel() {
        // Math.max clamps anything below -1 to -1; for example, Integer.MIN_VALUE becomes -1,
        // while 57 stays 57.
        return Math.max(-1, ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    @SuppressLint("HardwareIds")
    public void setXData() {
        // Called before obtainOtherID, this does nothing and XDataBean keeps whatever it held.
        if (context == null) return;
        String deviceId = personalInformation ? getDeviceId() : "";
        // ANDROID_ID may come back null; it is turned into "" when passed below.
        String androidId = personalInformation ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : "";
        String imei = "", netType = "", innerIp = "";
        // Without consent XDataBean receives these defaults: "" for the strings and -1 for battery
        // and brightness.
        int batteryLevel = -1, brightness = -1;
        if (personalInformation) {
            imei = imei();
            netType = netType();
            innerIp = innerIp();
            batteryLevel = batteryLevel();
            // Falls back to -1 when the brightness setting is not found.
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        }
        // Screen size and Build fields are sent with or without consent; only the gated values
        // above differ.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The arguments are positional, so inserting or reordering one shifts every later value
        // into the wrong XDataBean slot.
        XDataBean.getInstance().setData(AppConfig.gameId, deviceId, imei, "", getOaid(), "", "", "",
                Build.BRAND, Build.MODEL, Build.HARDWARE, androidId == null ? "" : androidId,
                Build.DEVICE, Build.VERSION.RELEASE, "1.0.0", gameVersion, context.getPackageName(), netType,
                TimeZone.getDefault().getID(), batteryLevel, innerIp, brightness, metrics.heightPixels, metrics.widthPixels,
                String.valueOf(System.getProperty("http.agent")), "", 0, "", vestId, "");
    }
}
