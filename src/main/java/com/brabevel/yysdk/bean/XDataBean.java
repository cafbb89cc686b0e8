/*
 * Keeps one process-wide set of device, app and environment values and turns it into the parameter
 * map used for requests. setData fills the fields in one call. getHashMap reloads them through
 * PhoneParameterUtils when vest_id looks unset, then copies them into a new map along with the
 * channel and hms values from DataBean, the local time and the login token. setSDKHashMap adds
 * extra entries, which are merged in last. Because the instance is created eagerly and shared,
 * every caller reads and writes the same fields.
 */
package com.brabevel.yysdk.bean;

import com.brabevel.LoginCache;
import com.brabevel.yysdk.utils.PhoneParameterUtils;

import java.util.HashMap;

public class XDataBean {
    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private  static  XDataBean xDataBean = new XDataBean();
    private String game_id = "";

    private String device_id = "";
    private String os_type = "android";

    private String android_imei = "";
    private String imsi = "";

    private String oaid = "";

    private String vaid = "";

    private String  aaid = "";

    private String mac = "";

    private String brand = "";
    private String model = "";

    private String cpu_type = "";
    private String android_id = "";
    private String device_name = "";
    private String os_version = "";
    private String sdk_version = "";
    private String gameVersion = "";
    private String package_name = "";
    private String net_type = "";
    private String client_time_zone = "";

    /**
     * -1 marks a number that setData has not supplied yet; the string fields use "" for the same
     * purpose.
     */
    private int battery_level = -1;
    private String inner_ip = "";
    private int screen_brightness = -1;
    private int screen_height = -1;
    private int screen_width = -1;
    private String user_agent = "";
    private String wifi_name = "";
    private int is_simulator = -1;
    private String simulator = "";
    /**
     * setData takes no value for is_root, so it keeps this 0 after any setData call.
     */
    private int is_root = 0;
    private String vest_id = "";
    private String plan_id = "";


    /**
     * Extra entries from setSDKHashMap. They build up across calls, and nothing in this class
     * removes them.
     */
    private HashMap<String, Object> sdkHashMap = new HashMap<>();

    private XDataBean(){

    }
    public static XDataBean getInstance(){
        return xDataBean;
    }

    public HashMap<String, Object> getHashMap() {
        // A vest_id shorter than three characters, such as the initial "", counts as not loaded
        // and triggers a reload before the fields are copied.
        if(vest_id.length() < 3){
            //数据未加载，重新加载数据
            PhoneParameterUtils.getInstance().setXData();
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", game_id);

        map.put("device_id", device_id);
        map.put("os_type", os_type);

        map.put("android_imei", android_imei);
        map.put("imsi", imsi);

        map.put("oaid", oaid);
        map.put("vaid", vaid);

        map.put("aaid", aaid);
        map.put("mac", mac);

        map.put("brand", brand);
        map.put("model", model);

        map.put("cpu_type", cpu_type);
        map.put("android_id", android_id);
        map.put("device_name", device_name);
        map.put("os_version", os_version);
        // sdk_version and gameVersion go out under the short keys sv and gv.
        map.put("sv", sdk_version);
        map.put("gv", gameVersion);
        map.put("package_name", package_name);
        map.put("net_type", net_type);

        map.put("client_time_zone", client_time_zone);
        map.put("battery_level", battery_level);
        map.put("inner_ip", inner_ip);
        map.put("screen_brightness", screen_brightness);

        map.put("screen_height", screen_height);
        map.put("screen_width", screen_width);
        map.put("user_agent", user_agent);
        map.put("wifi_name", wifi_name);

        map.put("is_simulator", is_simulator);
        map.put("simulator", simulator);
        map.put("is_root", is_root);
        map.put("vest_id", vest_id);
        map.put("plan_id", plan_id);
        map.put("toutiao_channel", DataBean.getInstance().getToutiao_channel());
        map.put("hms_data", DataBean.getInstance().getHms_data());
        //时间
        map.put("time", PhoneParameterUtils.getInstance().getUserLocalTime());

        //拼接登录后的
        map.put("access_token", LoginCache.getToken());

        // Merged after the built-in keys, so an SDK entry with the same key, such as sv, replaces
        // the value set above.
        if(sdkHashMap.size() > 0){
            //拼接sdk的
            map.putAll(sdkHashMap);
        }
        return map;
    }

    public void setData(String game_id, String device_id, String android_imei, String imsi, String oaid, String vaid,String aaid, String mac,
                         String brand, String model, String cpu_type, String android_id,
                         String device_name, String os_version,String sdk_version,String gameVersion,String package_name, String net_type,
                         String client_time_zone, int battery_level, String inner_ip,
                         int screen_brightness, int screen_height, int screen_width,
                         String user_agent, String wifi_name,
                         int is_simulator, String simulator,
                         String vest_id, String plan_id) {
        this.game_id = game_id;
        this.device_id = device_id;

        this.android_imei = android_imei;
        this.imsi = imsi;

        this.oaid = oaid;
        this.vaid = vaid;

        this.aaid = aaid;
        this.mac = mac;

        // These fields turn null into "" and trim surrounding spaces, so " Pixel 7 " is stored as
        // "Pixel 7". Fields assigned directly keep whatever is passed, null included.
        this.brand = brand == null  ?  "" :  brand.trim();
        this.model =  model == null  ?  "" :  model.trim();

        this.cpu_type =  cpu_type == null  ?  "" :  cpu_type.trim();
        this.android_id = android_id;
        this.device_name =  device_name == null  ?  "" :  device_name.trim();
        this.os_version = os_version;
        this.sdk_version = sdk_version;
        this.gameVersion =  gameVersion == null  ?  "" :  gameVersion.trim();
        this.package_name = package_name;
        this.net_type = net_type;
        this.client_time_zone =  client_time_zone == null  ?  "" :  client_time_zone.trim();
        this.battery_level = battery_level;
        this.inner_ip = inner_ip;
        this.screen_brightness = screen_brightness;
        this.screen_height = screen_height;
        this.screen_width = screen_width;
        this.user_agent = user_agent.trim();
        this.wifi_name =  wifi_name == null  ?  "" :  wifi_name.trim();
        this.is_simulator = is_simulator;
        this.simulator =  simulator == null  ?  "" :  simulator.trim();
        this.vest_id = vest_id;
        this.plan_id = plan_id;
    }

    public void setSDKHashMap(HashMap<String, Object> hashMap) {
        // Adds to the stored entries rather than replacing them; a later call with an existing key
        // overwrites only that key's value.
        this.sdkHashMap.putAll(hashMap);
    }

}
