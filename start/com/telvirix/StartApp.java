package com.telvirix;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start: runs the app under Robolectric as Android starts it (the Application from the
 * manifest, then BridgeActivity through its lifecycle) against the backend stand-in on
 * 127.0.0.1:18380, makes the game's usual calls, and prints every message the game hears
 * (UnityPlayer prints them) and every dialog that shows. Run: mvn -B -q test -Pstart
 */
public class StartApp extends AppTest {
    private int shown = 0;

    @Test
    public void run() {
        start();
        waitFor("the splash", () -> activity.findViewById(android.R.id.content) != null);
        print("start");
        activity.Login();
        waitFor("login", () -> hasMessage("Login;"));
        print("Login");
        activity.LoginRole("{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"server_id\":\"s1\",\"server_name\":\"One\",\"level\":\"1\"}");
        activity.Recharge("{\"cp_order_id\":\"cp-1\",\"amount\":\"6\",\"goods_id\":\"g1\",\"goods_name\":\"60 gems\",\"role_id\":\"r1\","
                + "\"role_name\":\"Hero\",\"level\":\"1\",\"server_id\":\"s1\",\"server_name\":\"One\",\"extend_params\":\"\"}");
        waitFor("the recharge result", () -> hasMessage("Recharge;"));
        print("Recharge");
        activity.ShowRewardedAd("{\"cp_order_id\":\"ad-1\",\"goods_id\":\"g2\",\"goods_name\":\"gold\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
                + "\"level\":\"1\",\"server_id\":\"s1\",\"server_name\":\"One\",\"extend_params\":\"\"}");
        print("ShowRewardedAd");
        click(waitDialog(com.brabevel.AgreementDialog.class), "btn_agreement_agree");
        waitFor("the ad", () -> hasMessage("ShowRewardedAd;1"));
        System.out.println("backend requests: " + backend.requests());
    }

    private boolean hasMessage(String prefix) {
        return com.unity3d.player.UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(prefix));
    }

    private void print(String step) {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; shown < dialogs.size(); shown++) {
            System.out.println("[" + step + "] dialog shown: " + dialogs.get(shown).getClass().getSimpleName());
        }
    }
}
