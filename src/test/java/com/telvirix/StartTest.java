package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class StartTest extends AppTest.OwnChannel {

    @Test
    public void startShowsConsentThenReportsAndSplash() {
        start();
        assertTrue(UnityPlayer.messages.contains("InitSDK;1"));
        assertTrue(UnityPlayer.messages.contains("Channel;1;2"));
        assertTrue(UnityPlayer.messages.contains("PackageId;1;30100"));
        waitRequest("game/config");
        click(waitDialog(com.brabevel.AgreementDialog.class), "btn_agreement_agree");
        waitRequest("game/report");
        waitRequest("log/device-log");
        // the splash fades in and out, then the Unity view is the content
        idleFor(3000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
