// Stand-in for the ad SDK (not available here): init and start checks, the ad loader factory.
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static class AdManager {
        public NGAdBase createAdNative(Activity activity) { return new NGAdBase(activity); }
    }

    private static volatile NGAdConfig config;

    /** Fails when the app id is empty; callbacks come on the main thread. */
    public static void init(Context context, NGAdConfig adConfig, final Callback callback) {
        final boolean ok = context != null && adConfig != null && !TextUtils.isEmpty(adConfig.getAppId());
        config = ok ? adConfig : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.success();
                else callback.fail(4001, "app id is empty");
            }
        });
    }

    /** Succeeds after a successful init. */
    public static void start(final Callback callback) {
        final boolean ok = config != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.success();
                else callback.fail(4002, "sdk is not initialised");
            }
        });
    }

    public static AdManager getAdManager() { return new AdManager(); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
