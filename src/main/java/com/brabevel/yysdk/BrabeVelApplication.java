/*
 * Prepares the SDK at process start, before any activity. attachBaseContext installs MultiDex,
 * turns on debug logging and hands the base context to YYSDK. onCreate then optionally loads a
 * native library, installs a crash handler, gathers device IDs, initializes YYSDK with the
 * statistics values, loads service URLs from the bundle, adds fallback domains, and finally marks
 * BrabeVel as application-initialized.
 */
package com.brabevel.yysdk;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.brabevel.DomainProvider;
import com.brabevel.other.sdk.PluginApplication;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.commons.Urls;
import com.brabevel.yysdk.other.CrashHandler;
import com.brabevel.yysdk.utils.BundleUtil;
import com.brabevel.yysdk.utils.HelpersUtil;
import com.brabevel.yysdk.utils.PhoneParameterUtils;

public class BrabeVelApplication extends PluginApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("BRABEVEL_SDK", "BrabeVelApplication| attachBaseContext()");
        MultiDex.install(base);
        // Debug logging is switched on unconditionally.
        LogUtil.setDebug(base, true);

        YYSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BRABEVEL_SDK", "BrabeVelApplication| onCreate()");
        // OAID 工具类存在时加载其原生库
        if (HelpersUtil.isClass("com.brabevel.yysdk.utils.OaidUtils")) {
            try {
                System.loadLibrary("msaoaidsec");
            } catch (Exception | UnsatisfiedLinkError exception) {
                exception.printStackTrace();
            }
        }
        // The current default handler is passed to CrashHandler before it is replaced.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        // Called before the statistics and vest getters on the next line are read.
        PhoneParameterUtils.getInstance().obtainOtherID(getApplicationContext());
        YYSDK.getInstance().onApplicationInit(this, PhoneParameterUtils.getInstance().getStatisticsAppId(), PhoneParameterUtils.getInstance().getStatisticsAppName(), PhoneParameterUtils.getInstance().getStatisticsSerialNumber(), PhoneParameterUtils.getInstance().getVestId());

        String urls = BundleUtil.getBundle(this).getString("urls");
        Urls.getInstance().setUrls(urls);
        Urls.getInstance().appendFallbackDomains(DomainProvider.getInstance(this).getFallbackDomains());
        // Set last, so BrabeVel.init warns when any step above did not complete.
        BrabeVel.getInstance().isApplicationInit = true;
    }
}
