/*
 * Drives the SDK's own channel end to end. Each test first edits the backend config or the
 * manifest meta-data, then starts the bridge activity through AppTest. It then calls public SDK
 * entry points and checks what they return, what the backend received, or which activity Android
 * was asked to start. Results that arrive later are awaited by polling with waitFor rather than by
 * fixed sleeps.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brabevel.AppConfig;
import com.brabevel.ParamSigner;
import com.brabevel.other.sdk.PluginApplication;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.activity.PermissionsActivity;
import com.brabevel.yysdk.commons.Urls;
import com.brabevel.yysdk.other.CrashHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreTest extends AppTest.OwnChannel {

    @Test
    public void otherPublicCallsAnswerFromConfigAndCache() {
        // Set before startAndAgree so that the config served at start carries these values.
        backend.config().addProperty("h5_sdk_url", "http://127.0.0.1:18380/h5");
        backend.config().getAsJsonObject("config").addProperty("wx_appid", "wx42");
        startAndAgree();
        BrabeVel sdk = BrabeVel.getInstance();
        assertEquals("http://127.0.0.1:18380/h5", sdk.getH5GameUrl());
        assertEquals("wx42", sdk.getWXId());
        assertEquals("30100", sdk.getVestId());
        // A token set through BrabeVel shows up in BrabeVelChannel's getter and in its message
        // data, so all three read one value.
        sdk.setToken("tok-1");
        BrabeVelChannel channel = BrabeVelChannel.getInstance();
        assertEquals("tok-1", channel.getToken());
        assertEquals("tok-1", channel.getMsgData().get("access_token"));
        // The channel URL is the backend's host without any API path.
        assertEquals("http://127.0.0.1:18380", channel.getUrl());
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b", 2);
        params.put("a", 1);
        // The TreeMap orders a before b whatever the insertion order, and getMsg must give the
        // same signature ParamSigner gives for that sorted map.
        assertEquals(ParamSigner.sign(new TreeMap<>(params)), channel.getMsg(params));
        AtomicBoolean canEnter = new AtomicBoolean();
        // canEnter is checked right after the call, so the answer has to arrive before
        // serverCanEnter returns.
        sdk.serverCanEnter("s1", "one", canEnter::set);
        assertTrue(canEnter.get());
        // game/report's result is what the next start reads to start statistics
        waitFor("the report result", com.brabevel.LoginCache::isStatisticsEnabled);

        sdk.shareUrl("title", "desc", "");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Earlier starts, such as the permissions request, are skipped until the chooser intent
        // comes up.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the share_url from the config.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(backend.config().get("share_url").getAsString()));

    }

    @Test
    public void permissionsActivityExplainsAndHandsTheResultBack() {
        start();
        // Starting the bridge activity asks for PermissionsActivity; the test builds it from that
        // intent, since Robolectric does not launch started activities.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The explanation is showing before any permission result arrives.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("识别设备"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        permissions.onRequestPermissionsResult(100101, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(permissions.isFinishing());
        // The IMEI set on the shadow TelephonyManager after the grant ends up as
        // AppConfig.deviceId.
        assertEquals("860000000000001", AppConfig.deviceId);
    }

    @Test
    public void crashIsReportedThenHandedOn() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The Application installs CrashHandler as the default handler, and AppTest cleared any
        // earlier one.
        assertTrue(handler instanceof CrashHandler);
        // before InitSDK: the report goes to the domain the Application set
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("early"));
        waitRequest("error/log");
        // The error/log params carry the exception's message.
        assertTrue(backend.lastParams("error/log").toString().contains("early"));
        startAndAgree();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // error/log was already requested once, so only the new message shows that the second
        // report went out.
        waitFor("the second report", () -> backend.lastParams("error/log").toString().contains("boom"));
    }

    @Test
    public void routersChooseTheChannel() {
        start();
        assertTrue(YYChannels.getInstance().isBrabeVelSDK());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("routers", "com.example.Missing," + ROUTERS);
        // The attach step is run again after the routers meta-data was changed to start with a
        // class that does not exist. The UC router listed after it must then take over.
        YYSDK.getInstance().onAppAttachBaseContext(activity.getApplication(), activity);
        assertFalse(YYChannels.getInstance().isBrabeVelSDK());
        assertEquals("11", YYChannels.getInstance().sdkChannelNumber());
    }

    @Test
    public void domainListAppendsFallbacksOnceAndStopsAtTheLast() {
        start();
        waitDialog(com.brabevel.AgreementDialog.class);
        Urls urls = Urls.getInstance();
        urls.setUrls("a.example,http://b.example");
        // Fallbacks are trimmed, and blanks and already listed domains are dropped, so of the
        // three only c.example is appended.
        urls.appendFallbackDomains(Arrays.asList(" c.example ", "a.example", ""));
        assertEquals(Arrays.asList("a.example", "http://b.example", "c.example"), urls.getUrls());
        urls.init();
        assertEquals("https://a.example/api/mobile/v2/", Urls.SERVER_ADDRESS_v2);
        assertTrue(urls.trySwitchToNextDomain());
        assertEquals("http://b.example/api/mobile/v2/", Urls.SERVER_ADDRESS_v2);
        // Switching also moves BrabeVelChannel's URL, so both follow the current domain.
        assertEquals("http://b.example", BrabeVelChannel.getInstance().getUrl());
        assertTrue(urls.trySwitchToNextDomain());
        // There is no domain after c.example, so the third switch returns false.
        assertFalse(urls.trySwitchToNextDomain());
        // With c.example current, a URL on b.example counts as coming from an earlier host.
        assertTrue(Urls.isRequestFromPreviousHost("http://b.example/x", Urls.SERVER_ADDRESS_v2));
        // a reset goes back to the manifest's first domain, and failover starts over
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("urls", "a.example,http://b.example");
        // The reset rereads the manifest urls set just above; the appended c.example is not among
        // them.
        urls.resetDomian();
        assertEquals("https://a.example/api/mobile/v2/", Urls.SERVER_ADDRESS_v2);
        assertTrue(urls.trySwitchToNextDomain());
        assertEquals("http://b.example/api/mobile/v2/", Urls.SERVER_ADDRESS_v2);
    }

    /** An app whose manifest has no meta-data at all. */
    public static class NoMetaDataApp extends PluginApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // Nulling metaData before the base attach runs makes PluginApplication see a manifest
            // with no meta-data at all.
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData = null;
            super.attachBaseContext(base);
        }
    }

    @Test
    @Config(application = NoMetaDataApp.class)
    public void noMetaDataLeavesTheAdIdsEmpty() {
        // Missing meta-data gives empty strings, not nulls.
        assertEquals("", PluginApplication.adAppId);
        assertEquals("", PluginApplication.adPosId);
    }
}
