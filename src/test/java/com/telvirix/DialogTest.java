/*
 * Checks the SDK's dialogs on its own channel. Each test scripts the backend with config flags,
 * popup entries, heartbeat codes or failures, then lets the main looper run and clicks views found
 * by resource name. Helpers add a popup to a scene, register and log in a new account, and fire a
 * heartbeat while waiting for both its request and a newly shown dialog. Paths that end the app
 * are caught through trapExit, which turns System.exit into a SecurityException thrown out of the
 * click; the test then asserts that the activity is finishing.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevel.AgreementDialog;
import com.brabevel.CancelAuthDialog;
import com.brabevel.ExitDialog;
import com.brabevel.FloatWindowManager;
import com.brabevel.HeartbeatDialog;
import com.brabevel.LoginDialog;
import com.brabevel.RealNameDialog;
import com.brabevel.UpdateDialog;
import com.brabevel.WebPopupDialog;
import com.brabevel.WelfareAdDialog;
import com.brabevel.yysdk.BrabeVelSDK;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogTest extends AppTest.OwnChannel {
    /**
     * The page that every popup set up by popup() opens; tests compare the WebView URLs against
     * it.
     */
    private static final String PAGE = "http://127.0.0.1:18380/popup";

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private long count(String path) {
        // Counts every request to exactly this path, so repeated requests show up.
        return backend.requests().stream().filter(path::equals).count();
    }

    /** popup_config[scene] = [id], and popup/check opens PAGE for that id. */
    private void popup(String scene, String id, boolean closeGame) {
        // Replaces the scene's list with a JSON array holding the one popup id.
        backend.config().getAsJsonObject("popup_config").add(scene, JsonParser.parseString("[\"" + id + "\"]"));
        backend.setPopup(id, PAGE, closeGame);
    }

    /** Starts, agrees and logs in through the login box (a new account); waits for the login's heartbeat. */
    private void logIn() {
        startAndAgree();
        activity.Login();
        LoginDialog box = waitDialog(LoginDialog.class);
        // Registering makes a new account, which works on each test because AppTest resets the
        // backend for every run.
        click(box, "btn_login_to_register");
        ((EditText) view(box, "et_register_account")).setText("dialog01");
        ((EditText) view(box, "et_register_password")).setText("secret1");
        click(box, "btn_register");
        // Exactly one heartbeat marks the login as done, and later heartbeat() calls count from
        // there.
        waitFor("login heartbeat", () -> count("user/heartbeat") == 1);
    }

    /** What the 2-minute timer runs; with a dialog type, waits for a new dialog of it. */
    private <T extends Dialog> T heartbeat(int code, String message, Class<T> dialog) {
        backend.setHeartbeatCode(code, message);
        long before = count("user/heartbeat");
        // The saved count and latest dialog let the wait tell a new request and a new dialog apart
        // from earlier ones.
        Dialog last = ShadowDialog.getLatestDialog();
        // Called directly, so the test does not wait for the timer.
        BrabeVelSDK.getInstance().heartbeatEvent();
        // Without a dialog type, only the new request is awaited.
        waitFor("heartbeat", () -> count("user/heartbeat") > before && (dialog == null || ShadowDialog.getLatestDialog() != last));
        return dialog == null ? null : waitDialog(dialog);
    }

    @Test
    public void refusedConsentAsksAgainThenDisagreeEndsTheApp() {
        // The HTML must reach the WebView unchanged, including the percent sign and the style
        // attribute.
        String html = "<p style=\"color:#333\">100% 不同意将无法使用游戏服务</p>";
        backend.config().addProperty("cancel_auth_agreement", html);
        start();
        AgreementDialog consent = waitDialog(AgreementDialog.class);
        click(consent, "btn_agreement_disagree");
        CancelAuthDialog cancel = waitDialog(CancelAuthDialog.class);
        assertEquals(html, shadowOf((WebView) view(cancel, "wv_cancel_authorization_protocol_message")).getLastLoadDataWithBaseURL().data);
        click(cancel, "btn_cancel_authorization_let_me_think_again");
        // Thinking again closes only the cancel dialog, and the consent stays showing behind it.
        assertFalse(cancel.isShowing());
        assertTrue(consent.isShowing());
        click(consent, "btn_agreement_disagree");
        CancelAuthDialog again = waitDialog(CancelAuthDialog.class);
        trapExit();
        // trapExit turned System.exit into this SecurityException, which is thrown out of the
        // click.
        assertThrows(SecurityException.class, () -> click(again, "btn_cancel_authorization_protocol_disagree"));
        assertTrue(activity.isFinishing());
        // No game/report goes out when consent is refused.
        assertFalse(backend.requests().contains("game/report"));
    }

    @Test
    public void updatePromptOpensTheDownloadLink() {
        backend.config().addProperty("is_update", 1);
        startAndAgree();
        UpdateDialog update = waitDialog(UpdateDialog.class);
        assertEquals("发现新版本，请更新后继续游戏", text(update, "tv_update_message"));
        click(update, "btn_update_confirm");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Confirming opens the download link with ACTION_VIEW and closes the prompt.
        assertEquals("http://127.0.0.1:18380/download", intent.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void popupHoldsTheFirstLoginUntilClosed() {
        popup("after_activate", "p1", false);
        startAndAgree();
        activity.Login();
        WebPopupDialog page = waitDialog(WebPopupDialog.class);
        assertEquals(PAGE, shadowOf((WebView) view(page, "wv_popup_view")).getLastLoadedUrl());
        assertEquals("after_activate", backend.lastParams("popup/check").get("scene"));
        assertEquals("p1", backend.lastParams("popup/check").get("popup_id"));
        // Closing the popup releases the login box held behind it.
        click(page, "iv_popup_close");
        waitDialog(LoginDialog.class).cancel();
        idle();
        // after_activate is asked once per start
        activity.Login();
        waitDialog(LoginDialog.class);
        // The second Login shows the box without a new popup/check, so the count stays at one.
        assertEquals(1, count("popup/check"));
    }

    @Test
    public void popupThatClosesTheGameLeadsToTheExitPrompt() {
        popup("after_activate", "p1", true);
        startAndAgree();
        activity.Login();
        click(waitDialog(WebPopupDialog.class), "iv_popup_close");
        // With closeGame set, closing the popup leads to the exit prompt instead of the login box.
        ExitDialog exit = waitDialog(ExitDialog.class);
        assertEquals("确认要退出游戏吗？", text(exit, "tv_exit_message"));
        trapExit();
        assertThrows(SecurityException.class, () -> click(exit, "btn_exit_confirm"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPopupCheckContinues() {
        popup("after_activate", "p1", false);
        // A 500 from popup/check does not block the login: the box still opens after the one
        // failed check.
        backend.fail("popup/check", 500, "busy");
        startAndAgree();
        activity.Login();
        waitDialog(LoginDialog.class);
        assertEquals(1, count("popup/check"));
    }

    @Test
    public void heartbeatCodesOpenOneEnforcementDialogEach() {
        logIn();
        // Code 1000 opens no dialog, so only the request is awaited.
        heartbeat(1000, "ok", null);
        HeartbeatDialog realName = heartbeat(1027, "请先实名", HeartbeatDialog.class);
        assertEquals("请先实名", text(realName, "tv_heartbeat_event_message"));
        // The real-name prompt hides the quit-game row.
        assertEquals(View.GONE, view(realName, "rl_heartbeat_event_quit_game_layout").getVisibility());
        click(realName, "btn_heartbeat_event_real_name");
        RealNameDialog form = waitDialog(RealNameDialog.class);
        ((EditText) view(form, "et_real_name_name")).setText("张三");
        ((EditText) view(form, "et_real_name_id")).setText("11010119900101123X");
        click(form, "btn_real_name_submit");
        // Submitting the form closes the heartbeat dialog once the check passes.
        waitFor("verified", () -> !realName.isShowing());

        // HTML messages go to the WebView instead of the text view.
        HeartbeatDialog html = heartbeat(1051, "<p>防沉迷</p>", HeartbeatDialog.class);
        WebView web = (WebView) view(html, "wv_heartbeat_event_message");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("<p>防沉迷</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        HeartbeatDialog quit = heartbeat(1101, "登录已失效", HeartbeatDialog.class);
        // A new enforcement dialog replaces the one before it instead of stacking on top.
        assertFalse(html.isShowing());
        // The quit prompt hides the real-name row, the reverse of the 1027 case.
        assertEquals(View.GONE, view(quit, "rl_heartbeat_event_real_name_layout").getVisibility());
        trapExit();
        assertThrows(SecurityException.class, () -> click(quit, "btn_heartbeat_event_quit_game"));
        assertTrue(activity.isFinishing());
        // 1027, 1051 and 1101 opened one dialog each, and 1000 opened none.
        assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HeartbeatDialog).count());
    }

    @Test
    public void heartbeatTurnsTheVoucherOnWithItsPopupAndOff() {
        backend.config().addProperty("is_welfare_ad", 1);
        backend.config().addProperty("is_welfare_ad_popup", 1);
        backend.config().addProperty("welfare_ad_url", "http://127.0.0.1:18380/voucher");
        logIn();
        // The voucher popup opens right after login because is_welfare_ad_popup is 1.
        WelfareAdDialog ad = waitDialog(WelfareAdDialog.class);
        assertEquals("http://127.0.0.1:18380/voucher", shadowOf((WebView) view(ad, "wv_welfare")).getLastLoadedUrl());
        click(ad, "btn_welfare_close");
        assertFalse(ad.isShowing());
        // Child 1 of the float view is the voucher badge, added after the round button.
        View mark = BrabeVelSDK.getInstance().floatView.getChildAt(1);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("http://127.0.0.1:18380/voucher", FloatWindowManager.getInstance().getVoucher().getUrl());

        // Clearing both flags and sending another heartbeat turns the voucher off.
        backend.config().addProperty("is_welfare_ad", 0);
        backend.config().addProperty("is_welfare_ad_popup", 0);
        heartbeat(0, "", null);
        // The badge hides only once the heartbeat answer is handled, so it is waited for.
        waitFor("voucher off", () -> mark.getVisibility() == View.GONE);
        assertNull(FloatWindowManager.getInstance().getVoucher());
    }

    @Test
    public void backKeyShowsBeforeExitPopupThenTheExitPrompt() {
        popup("before_exit", "p9", false);
        startAndAgree();
        // Back reaches the SDK only once the Unity view has focus after the splash.
        afterSplash();
        backKey();
        click(waitDialog(WebPopupDialog.class), "iv_popup_close");
        ExitDialog exit = waitDialog(ExitDialog.class);
        click(exit, "btn_exit_cancel");
        assertFalse(exit.isShowing());
        // Cancelling sends no Exit;0 message to the game.
        assertFalse(UnityPlayer.messages.contains("Exit;0"));

        backKey();
        click(waitDialog(WebPopupDialog.class), "iv_popup_close");
        ExitDialog again = waitDialog(ExitDialog.class);
        trapExit();
        assertThrows(SecurityException.class, () -> click(again, "btn_exit_confirm"));
        // Confirming tells the game Exit;0 before the app ends.
        assertTrue(UnityPlayer.messages.contains("Exit;0"));
        assertTrue(activity.isFinishing());
        // An offline report follows the exit.
        waitRequest("user/offline");
        // before_exit is checked on every back press, so two presses give two checks.
        assertEquals(2, count("popup/check"));
    }
}
