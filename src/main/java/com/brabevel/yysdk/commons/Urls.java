/*
 * Keeps one lazily created shared instance holding a list of server domains, the domain now in use
 * and a count of rotations through that list. The list is filled by setUrls or
 * appendFallbackDomains, and init must follow so the first entry becomes current. setUrl turns a
 * domain into the two static API base addresses, which every later domain change rewrites.
 * trySwitchToNextDomain walks forward through the list; resetDomian reloads the list and starts
 * again at entry zero. The string constants are relative endpoint paths.
 */
package com.brabevel.yysdk.commons;

import android.text.TextUtils;
import android.util.Log;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.utils.BundleUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Urls {

    public static final String HTTPS = "https://";

    /**
     * Static and rewritten by each setUrl call, so every reader sees the address of the latest
     * domain change.
     */
    public static String SERVER_ADDRESS_V1;
    public static String SERVER_ADDRESS_v2;

    // 单例，统一维护域名列表
    private static Urls instance;

    public static Urls getInstance() {
        if (instance == null) {
            instance = new Urls();
        }
        return instance;
    }

    /**
     * Holds the domain exactly as it was taken from the list or passed to switchDomain, untrimmed
     * and possibly without a scheme.
     */
    private String url;

    public List<String> urls;
    // 是否已切换过域名
    private boolean switchDomainStatus = false;

    /**
     * Trims the domain and skips null, blank or already-present values. Existing entries from
     * setUrls are not trimmed, so "b" would not match a stored " b".
     */
    private static void addDomain(List<String> target, String domain) {
        if (domain == null) {
            return;
        }

        String clean = domain.trim();
        if (clean.isEmpty() || target.contains(clean)) {
            return;
        }

        target.add(clean);
    }

    public static boolean isRequestFromPreviousHost(String currentUrl, String previousUrl) {
        try {
            URI currentUri = URI.create(currentUrl);
            URI previousUri = URI.create(previousUrl);

            String currentHost = currentUri.getHost();
            String previousHost = previousUri.getHost();

            if (currentHost == null || previousHost == null) {
                return false;
            }
            return !currentHost.equals(previousHost);
        } catch (Exception e) {
            return false;
        }
    }

    public void init() {
        // Requires a non-empty urls list, because get(0) throws on an empty one. This method and
        // switchDomain assign the url field; setUrl changes just the two server addresses.
        url = urls.get(0);
        setUrl(url);
    }

    public void setUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            Log.w("setUrl", "url is null or empty");
            return;
        }

        String cleanUrl = url.trim();

        if (!cleanUrl.toLowerCase().startsWith("http://") && !cleanUrl.toLowerCase().startsWith("https://")) {
            LogUtil.w("切换域名 - 不带 - http/https: " + cleanUrl);
            SERVER_ADDRESS_V1 = "https://" + cleanUrl + "/api/mobile/v1/";
            SERVER_ADDRESS_v2 = "https://" + cleanUrl + "/api/mobile/v2/";
        } else {
            LogUtil.w("切换域名 - 带有 - http/https: " + cleanUrl);
            SERVER_ADDRESS_V1 = cleanUrl + "/api/mobile/v1/";
            SERVER_ADDRESS_v2 = cleanUrl + "/api/mobile/v2/";
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Splits on commas without trimming or dropping blanks, so "a,,b" gives three entries. A null
     * or empty input leaves an empty list, and a later init then throws.
     */
    public void setUrls(String urls) {
        if (urls == null || urls.isEmpty()) {
            Log.w("setUrls", "urls is null or empty");
            this.urls = new ArrayList<>();
            return;
        }

        String[] originalArrays = urls.split(",");
        List<String> tempList = new ArrayList<>(originalArrays.length);

        for (String item : originalArrays) {
            tempList.add(item);
        }

        this.urls = tempList;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void appendFallbackDomains(List<String> fallbackDomains) {
        if (fallbackDomains == null || fallbackDomains.isEmpty()) {
            return;
        }

        // Copies into a new list before adding, so a list object handed out earlier by getUrls is
        // not modified.
        if (this.urls == null) {
            this.urls = new ArrayList<>();
        } else {
            this.urls = new ArrayList<>(this.urls);
        }

        for (String domain : fallbackDomains) {
            addDomain(this.urls, domain);
        }

        LogUtil.i("DomainPoolManager 追加备用域名后: " + this.urls);
    }

    /**
     * Paths carry no leading slash, which matches the trailing slash of the base addresses.
     */
    public static final String DEVICE_LOG = "log/device-log";
    public static final String LEVEL_LOG = "log/level-log";
    public static final String BATCH_LEVEL_LOG = "log/level-log-batch";
    public static final String LOGIN_ROLE_LOG = "log/login-role-log";

    public static final String ORDINARY_REGISTRATION = "user/reg";
    public static final String RANDOM_REGISTRATION = "user/rand-reg";
    public static final String ORDINARY_LOGIN = "user/login";
    public static final String PHONE_VERIFICATION_CODE_LOGIN = "user/mobile-login";
    public static final String TOKEN_LOGIN = "user/token-login";
    public static final String QUIT_LOG = "user/offline";
    public static final String THIRD_PARTY_LOGIN = "user/oauth-login";
    public static final String MOBILE_AUTH_LOGIN = "user/mobile-auth-login";
    public static final String FORGET_PASSWORD = "user/forget-password";
    public static final String REAL_NAME = "user/real-name";
    public static final String CHECK_REAL_NAME = "user/check-real-name";
    public static final String GET_SMS_CODE = "sms/send-sms";
    public static final String BIND_PHONE = "user/bind-mobile";
    public static final String CHANGE_PHONE = "user/retry-bind-mobile";
    public static final String CHANGE_PHONE_KEY = "user/unbind-mobile";
    public static final String CHANGE_PASSWORD = "user/change-password";
    public static final String HEARTBEAT_EVENT = "user/heartbeat";
    public static final String CREATE_ORDER = "pay/create-order";
    public static final String PULL_UP_PAYMENT = "pay/pay";
    public static final String CHANNEL_PAY_CONFIG = "channel-pay/config";
    public static final String CHANNEL_LOGIN = "channel-user/token-login";
    public static final String CHANNEL_CREATE_ORDER = "channel-pay/create-order";
    public static final String CHANNEL_ORDER_VERIFICATION = "channel-pay/notify";
    public static final String QR_CODE_PULL_UP_PAYMENT = "pay/pay-code";
    public static final String CHECKING_ORDER = "pay/get-order-status";
    public static final String PLATFORM_CURRENCY_PAYMENT = "pay/notify/default/IntegralPay";
    public static final String GAME_CONFIGURATION = "game/config";
    public static final String GAME_REPORT = "game/report";
    public static final String AD_PAY_ORDER = "ad-pay/get-order-id";
    public static final String AD_PAY_ORDER_UPDATE = "ad-pay/create-order";
    public static final String AD_PAY_ORDER_UPDATE_APPID = "ad-pay/order-update-appid";
    public static final String AD_PAY_SDK_NOTIFY = "ad-pay/sdk-notify";
    public static final String ERROR_LOG = "error/log";
    public static final String CHECK_POPUP = "popup/check";

    public Boolean getSwitchDomainStatus() {
        return switchDomainStatus;
    }

    public void setSwitchDomainStatus(boolean value) {
        this.switchDomainStatus = value;
    }

    //     替换地址
    public void switchDomain(String toBeReplaceUrl){
        // A null or empty domain is ignored, leaving the status, the url field and the base
        // addresses unchanged. This method does not touch switchDomainTimes.
        if(!TextUtils.isEmpty(toBeReplaceUrl)){
            switchDomainStatus = true;
            url = toBeReplaceUrl;
            setUrl(toBeReplaceUrl);
        }
    }
///     重置域名至初始状态
    public void resetDomian() {

        // Reloads the list from the "urls" bundle entry and reapplies its first entry, with the
        // switch count and status back at their start.
        String urlsString = BundleUtil.getBundle(BrabeVel.getInstance().getActivity()).getString("urls");
        getInstance().setUrls(urlsString);
        switchDomainTimes = 0;
        switchDomainStatus = false;

        // Fails if the bundle has no usable "urls" entry, since the list is then empty.
        init();
    }

    /**
     * 在域名列表中轮流切换到下一个域名
     */
    public synchronized boolean trySwitchToNextDomain() {
        if (!canSwitchToNextDomain()) {
            return false;
        }

        switchDomainTimes++;
        switchDomain(getUrls().get(switchDomainTimes));
        return true;
    }

    /**
     * 是否还有备用域名
     */
    public boolean canSwitchToNextDomain() {
        return urls != null && urls.size() > 1 && switchDomainTimes < urls.size() - 1;
    }

    /**
     * 域名轮转次数是否已与传入的次数不同
     */
    public boolean hasDomainChangedSince(int requestSwitchDomainTimes) {
        return switchDomainTimes != requestSwitchDomainTimes;
    }

    // 渠道请求使用的url，缺少协议时补全https://
    public String getChannelUrl() {
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            return "https://" + url;
        }

        return url;
    }

    // 记录切换次数
    public int switchDomainTimes = 0;
}
