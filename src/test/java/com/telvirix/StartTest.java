/*
 * Checks the app's start on its own channel under Robolectric. The first test fakes the device: a
 * wifi network with two addresses, battery capacity 57 and screen brightness 120. It then starts
 * the app and reads the Unity messages and the backend's recorded parameters. The device fields
 * are blank in game/config, carry the device values in log/device-log once the agreement is
 * accepted, and after the splash only the UnityPlayer remains in the content. The second test
 * restarts the activity and checks that the BrabeVel singleton holds the new one.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.brabevel.yysdk.BrabeVel;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StartTest extends AppTest.OwnChannel {

    private static String deviceFields(Map<String, String> params) {
        return Stream.of("net_type", "battery_level", "inner_ip", "screen_brightness").map(params::get).collect(Collectors.toList()).toString();
    }

    @Test
    public void startShowsConsentThenReportsAndSplash() {
        // the device as Android reports it: wifi with an address, battery, brightness
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_WIFI network is what the expected net_type "wifi" rests on.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("fe80::1/64"));
        link.addLinkAddress(new LinkAddress("192.168.1.23/24"));
        // The link properties are registered for whatever network getActiveNetwork returns at this
        // point, after the wifi info above is set.
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), link);
        // Capacity 57 is the expected battery_level.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        // Brightness 120 is the expected screen_brightness.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);

        start();
        assertTrue(UnityPlayer.messages.contains("InitSDK;1"));
        assertTrue(UnityPlayer.messages.contains("Channel;1;2"));
        assertTrue(UnityPlayer.messages.contains("PackageId;1;30100"));
        waitRequest("game/config");
        // before consent the device parameters stay blank
        assertEquals("[, -1, , -1]", deviceFields(backend.lastParams("game/config")));
        // Accepting the agreement is the only step between the blank config parameters and the
        // filled device-log parameters.
        click(waitDialog(com.brabevel.AgreementDialog.class), "btn_agreement_agree");
        waitRequest("game/report");
        waitRequest("log/device-log");
        assertEquals("[wifi, 57, 192.168.1.23, 120]", deviceFields(backend.lastParams("log/device-log")));
        // the splash fades in and out, then the Unity view is the content
        afterSplash();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // One child, and it is the UnityPlayer, so no splash view is left in the content.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void aNewGameActivityIsTheOneTheSdkServes() {
        start();
        // Takes the first activity through pause, stop and destroy before start() runs again.
        controller.pause().stop().destroy();
        start();
        // Compares identity, so the SDK must hold the activity from the second start(), not the
        // destroyed one.
        assertSame(activity, BrabeVel.getInstance().getActivity());
    }
}
