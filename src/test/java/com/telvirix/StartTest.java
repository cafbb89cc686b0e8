package com.telvirix;

import static org.junit.Assert.assertTrue;

import com.brabevel.CancelAuthDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class StartTest extends AppTest.OwnChannel {

    @Test
    public void startShowsConsentThenReportsAndSplash() {
        start();
        assertTrue(UnityPlayer.messages.contains("InitSDK;1"));
        assertTrue(UnityPlayer.messages.contains("PackageId;1;30100"));
        waitRequest("game/config");
        click(waitDialog(com.brabevel.AgreementDialog.class), "btn_agreement_agree");
        waitRequest("game/report");
        waitRequest("log/device-log");
        idleFor(3000);
        assertTrue(activity.findViewById(android.R.id.content) != null);
    }
}
