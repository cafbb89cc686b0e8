package com.telvirix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brabevel.AgreementDialog;
import com.brabevel.AppConfig;
import com.brabevel.BaseBrabeVelSDK;
import com.brabevel.yysdk.BrabeVelApplication;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.rich.oauth.core.RichAuth;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.uc.gamesdk.UCGameSdk;

/**
 * Starts the app as Android does (the Application, then BridgeActivity) against the backend
 * stand-in, with the manifest's UC router; {@link OwnChannel} tests run without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.UcChannelApp.class)
public abstract class AppTest {
    static final String ROUTERS = "com.brabevel.sdk.routers.BrabeVelChannel_UCSDK_ADRouters";

    public static class UcChannelApp extends BrabeVelApplication {
        @Override
        public void attachBaseContext(Context base) {
            prepare(base, true);
            super.attachBaseContext(base);
        }
    }

    public static class OwnChannelApp extends BrabeVelApplication {
        @Override
        public void attachBaseContext(Context base) {
            prepare(base, false);
            super.attachBaseContext(base);
        }
    }

    /** Tests of the SDK's own channel: the manifest names no channel router. */
    @Config(application = OwnChannelApp.class)
    public abstract static class OwnChannel extends AppTest {
    }

    /** A new process: singletons and static state of the last test are gone, the backend is fresh. */
    static void prepare(Context base, boolean ucChannel) {
        Bundle meta = shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData;
        if (ucChannel) {
            meta.putString("routers", ROUTERS);
        } else {
            meta.remove("routers");
        }
        for (String name : new String[]{"com.brabevel.yysdk.BrabeVel", "com.brabevel.yysdk.BrabeVelSDK", "com.brabevel.sdk.YYSDK",
                "com.brabevel.sdk.plugins.YYChannels", "com.brabevel.sdk.plugins.YYADs", "com.brabevel.sdk.plugins.YYStatistics",
                "com.brabevel.yysdk.commons.Urls", "com.brabevel.OrderRetryManager", "com.brabevel.FloatWindowManager",
                "com.brabevel.yysdk.utils.PhoneParameterUtils", "com.brabevel.DomainProvider", "com.telvirix.BridgeActivity#mainActivity",
                "com.brabevel.LoginApiImpl#service", "com.brabevel.yysdk.commons.Urls#SERVER_ADDRESS_v2"}) {
            try {
                String[] parts = (name + "#instance").split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // no crash handler of an earlier test's Application to hand on to
        Thread.setDefaultUncaughtExceptionHandler(null);
        AppConfig.uId = "";
        AppConfig.Mobile = "";
        AppConfig.isIdCard = 0;
        BaseBrabeVelSDK.isPayStatus = false;
        BaseBrabeVelSDK.Paying = false;
        RichAuth.getInstance().init(base, "");
        UCGameSdk.setPaid(false);
        UnityPlayer.messages.clear();
        BackendServer.start().reset();
    }

    protected final BackendServer backend = BackendServer.start();
    protected ActivityController<BridgeActivity> controller;
    protected BridgeActivity activity;

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        // let requests still in flight answer here, not in the next test
        long quietSince = System.currentTimeMillis();
        for (int seen = -1; System.currentTimeMillis() - quietSince < 400; pause()) {
            if (seen != backend.requests().size()) {
                seen = backend.requests().size();
                quietSince = System.currentTimeMillis();
            }
        }
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected BridgeActivity start() {
        controller = Robolectric.buildActivity(BridgeActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the app and agrees to the privacy consent the config asks for. */
    protected BridgeActivity startAndAgree() {
        start();
        click(waitDialog(AgreementDialog.class), "btn_agreement_agree");
        return activity;
    }

    /** Lets the splash fade out: then the Unity view is the content and has the focus. */
    protected void afterSplash() {
        idleFor(3000);
    }

    /** Presses back as Android delivers it: down and up through the window's focused view. */
    protected void backKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run, for countdowns and animations. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + "; game heard " + UnityPlayer.messages + "; backend got " + backend.requests());
            }
            pause();
        }
    }

    private void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    protected void waitMessage(String message) {
        waitFor("game message " + message, () -> UnityPlayer.messages.contains(message));
    }

    protected void waitRequest(String path) {
        waitFor("request " + path, () -> backend.requests().contains(path));
    }

    protected <T extends Dialog> T waitDialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    protected View view(Dialog dialog, String id) {
        View view = dialog.findViewById(MappingDerUtil.getResource(activity, "id", id));
        assertNotNull(id, view);
        return view;
    }

    protected void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }

    /** Turns System.exit into a SecurityException, so a path that ends the app can be seen. */
    protected void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }
}
