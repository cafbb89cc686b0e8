package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brabevel.AgreementDialog;
import com.brabevel.LoginCache;
import com.brabevel.PayDetailsDialog;
import com.brabevel.other.sdk.PluginApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.uc.gamesdk.UCGameSdk;

/** The UC channel (the manifest's router): UC login, switch, exit, channel pay and UC rewarded ads. */
public class UcChannelTest extends AppTest {
    /**
     * The backend assertions read cp1 and level 3 back from this JSON.
     */
    static final String ORDER = "{\"cp_order_id\":\"cp1\",\"amount\":\"6\",\"goods_id\":\"g1\",\"goods_name\":\"gems\",\"role_id\":\"r1\","
            + "\"role_name\":\"hero\",\"level\":\"3\",\"server_id\":\"s1\",\"server_name\":\"one\",\"extend_params\":\"x\"}";

    private List<String> heard(String prefix) {
        // Filters a new ArrayList copy of the messages, so the returned list does not change as
        // later messages arrive.
        return new ArrayList<>(UnityPlayer.messages).stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Starts the app (the UC init gives the consent: no dialog) and logs in through UC. */
    private String login() {
        start();
        waitRequest("game/report");
        // A null latest dialog also passes; the check only rules out an AgreementDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        activity.Login();
        waitFor("login", () -> !heard("Login;").isEmpty());
        // Returns the first Login message, which in the switch test is the first account's login.
        return heard("Login;").get(0);
    }

    @Test
    public void ucLoginSendsSidToServerAndTokenToGame() {
        String login = login();
        assertTrue(backend.lastParams("channel-user/token-login").get("extra").startsWith("{\"sid\":"));
        assertEquals("11", backend.lastParams("channel-user/token-login").get("channel_id"));
        assertTrue(login, login.matches("Login;\\{\"code\":0,\"oauth_token\":\"ot\\w+\",\"appChannel\":2}"));
        // the channel's own answer (UCSDK has no server check: every server may be entered)
        boolean[] canEnter = {false};
        // The one-element array lets the lambda store the answer; the assert right after relies on
        // the callback having run before serverCanEnter returns.
        com.brabevel.yysdk.BrabeVel.getInstance().serverCanEnter("s1", "one", enter -> canEnter[0] = enter);
        assertTrue(canEnter[0]);
    }

    @Test
    public void switchAccountLogsOutOfUcAndLogsInAgain() {
        String first = login();
        activity.SwitchAccount();
        // Waits until a second Login message exists, not merely the first one seen again.
        waitFor("second login", () -> heard("Login;").size() > 1);
        assertTrue(UnityPlayer.messages.contains("SwitchAccount;1"));
        List<String> logins = heard("Login;");
        assertNotEquals(first, logins.get(logins.size() - 1));
    }

    @Test
    public void backKeyExitsThroughUcReportsOfflineAndEndsTheApp() {
        login();
        afterSplash();
        trapExit();
        assertThrows(SecurityException.class, this::backKey);
        assertTrue(UnityPlayer.messages.contains("Exit;0"));
        assertTrue(activity.isFinishing());
        waitRequest("user/offline");
        assertEquals(LoginCache.getToken(), backend.lastParams("user/offline").get("access_token"));
    }

    @Test
    public void ucRechargeUnpaidClosesAndPaidIsVerifiedByOrderStatus() {
        login();
        activity.Recharge(ORDER);
        // With UC left unpaid the first Recharge ends in code 3.
        waitMessage("Recharge;3");
        assertEquals("152", backend.lastParams("channel-pay/create-order").get("channel_son_id"));
        // From here the second Recharge goes through UC as paid.
        UCGameSdk.setPaid(true);
        activity.Recharge(ORDER);
        // UCCode verifies 8 s after the UC payment; the backend still has the order unpaid
        waitMessage("Recharge;2");
        assertTrue(backend.lastParams("pay/get-order-status").get("order_id").startsWith("YY"));
        // The UC pay path never asks for the own order.
        assertFalse(backend.requests().contains("pay/create-order"));
    }

    @Test
    public void brabevelPOneTakesTheOwnOrderPath() {
        backend.config().addProperty("brabevel_p", 1);
        login();
        activity.Recharge(ORDER);
        PayDetailsDialog dialog = waitDialog(PayDetailsDialog.class);
        assertEquals("cp1", backend.lastParams("pay/create-order").get("cp_order_id"));
        assertFalse(backend.requests().contains("channel-pay/create-order"));
        click(dialog, "btn_pay_close");
        // Closing the pay details dialog gives code 3, the same code as the unpaid UC recharge.
        assertTrue(UnityPlayer.messages.contains("Recharge;3"));
    }

    @Test
    public void rewardedAdAsksConsentUntilAgreedThenPlaysAndNotifies() {
        login();
        activity.ShowRewardedAd(ORDER);
        click(waitDialog(AgreementDialog.class), "btn_agreement_disagree");
        // Declining stops the ad before any ad order id is asked for.
        assertFalse(backend.requests().contains("ad-pay/get-order-id"));
        activity.ShowRewardedAd(ORDER);
        click(waitDialog(AgreementDialog.class), "btn_agreement_agree");
        waitRequest("ad-pay/sdk-notify");
        waitMessage("ShowRewardedAd;1,cp1");
        // The whole list holds only a 2 and then a 1 for cp1, so the declined first attempt sent
        // the game no ShowRewardedAd message.
        assertEquals(Arrays.asList("ShowRewardedAd;2,cp1", "ShowRewardedAd;1,cp1"), heard("ShowRewardedAd;"));
        String adOrder = backend.lastParams("ad-pay/sdk-notify").get("order_id");
        assertEquals(adOrder, backend.lastParams("ad-pay/create-order").get("channel"));
        assertEquals("cp1", backend.lastParams("ad-pay/create-order").get("cp_order_id"));
        // Level "3" comes from ORDER.
        assertEquals("3", backend.lastParams("ad-pay/create-order").get("level"));
        // consent is kept: the next ad plays without the dialog
        ShadowDialog.reset();
        activity.ShowRewardedAd(ORDER);
        // Counts every message starting with "ShowRewardedAd;1,cp1"; two means the third ad has
        // been rewarded.
        waitFor("second ad", () -> heard("ShowRewardedAd;1,cp1").size() == 2);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adNotReadyTellsTheGameWhy() {
        PluginApplication.adAppId = ""; // no ad app id: the ad SDK never starts, so no ad loads
        login();
        activity.ShowRewardedAd(ORDER);
        click(waitDialog(AgreementDialog.class), "btn_agreement_agree");
        waitMessage("ShowRewardedAd;0,cp1,广告未准备好!!!");
        // The not-ready answer is the only ShowRewardedAd message, with no code 2 before it.
        assertEquals(1, heard("ShowRewardedAd;").size());
    }
}
