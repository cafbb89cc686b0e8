/*
 * Drives the SDK's own-channel login flows end to end through its dialogs. Each test checks two
 * things: the messages the game receives in UnityPlayer.messages, and the requests the fake
 * backend records. Config changes go into the backend before start. Consent comes next, through
 * startAndAgree or a click on the AgreementDialog, and only then do the tests log in. Helpers
 * register through the box, type into views found by resource name, fetch SMS codes the backend
 * issued, and count successful logins by their message prefix. Login state carries over between
 * steps of one test through LoginCache, so later steps depend on the accounts and tokens earlier
 * steps left.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.AgreementDialog;
import com.brabevel.AutoLoginDialog;
import com.brabevel.ExitDialog;
import com.brabevel.FloatWindowManager;
import com.brabevel.LoginApiImpl;
import com.brabevel.LoginCache;
import com.brabevel.LoginDialog;
import com.brabevel.RealNameDialog;
import com.brabevel.SdkEventListener;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.FloatView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rich.oauth.core.RichAuth;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, startAndAgree, waitDialog, click, view, waitFor, idle and the backend are inherited from
 * AppTest.OwnChannel.
 */
public class LoginTest extends AppTest.OwnChannel {

    /**
     * Counts only success messages: code 0 and an oauth_token starting with "ot". Cancel and
     * failure messages such as "Login;3" are not counted.
     */
    private long logins() {
        return UnityPlayer.messages.stream().filter(m -> m.startsWith("Login;{\"code\":0,\"oauth_token\":\"ot")).count();
    }

    /** Waits until the game has heard n successful logins in all, and each login's heartbeat went out. */
    private void waitLogins(long n) {
        // A login counts only once the backend also has a matching heartbeat, so two logins need
        // two heartbeat requests. The exact assert afterwards catches a login beyond n.
        waitFor(n + " logins", () -> logins() >= n && backend.requests().stream().filter("user/heartbeat"::equals).count() >= n);
        assertEquals(n, logins());
    }

    /**
     * Always registers with password "secret1", so later steps can log the same account in again
     * by password. The box is returned so callers can check that it closed.
     */
    private LoginDialog register(String name) {
        activity.Login();
        LoginDialog box = waitDialog(LoginDialog.class);
        click(box, "btn_login_to_register");
        type(box, "et_register_account", name);
        type(box, "et_register_password", "secret1");
        click(box, "btn_register");
        return box;
    }

    /**
     * Must run before start, as every caller does. It sets an app id and a status of 1 in the
     * config block, which makes Login open the one-key page instead of the box.
     */
    private void useOneKey() {
        JsonObject config = backend.config().getAsJsonObject("config");
        config.addProperty("tx_appid", "tx-app-01");
        config.addProperty("tx_status", 1);
    }

    private void waitOneKeyPage() {
        waitFor("one-key page", () -> RichAuth.getInstance().authPage != null);
    }

    private void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /**
     * The backend only records codes it sent, so this waits for the SMS request to reach it before
     * reading the code.
     */
    private String sms(String phone) {
        waitFor("sms code", () -> backend.lastSmsCode(phone) != null);
        return backend.lastSmsCode(phone);
    }

    /** The cache a login of an earlier start leaves (token and name), made through the app's own request. */
    private void cacheLogin(String name) {
        // Registers through the request class directly, bypassing the dialogs. The callback stores
        // the token and name as an earlier session would.
        new LoginApiImpl(activity).registerAccount(name, "secret1", new SdkEventListener() {
            @Override
            public void onPopup(UserDataBean data) {
                LoginCache.setToken(data.getAccess_token());
                LoginCache.setName(data.getName());
            }
        });
        // The token starts out as an empty string, so a length above 5 means a real token was
        // written.
        waitFor("cached login", () -> LoginCache.getToken().length() > 5);
    }

    private FloatView floatView() {
        return BrabeVelSDK.getInstance().floatView;
    }

    @Test
    public void passwordLoginAndRegistrationReportErrorsAndKeepTheBox() {
        startAndAgree();
        LoginDialog box = register("player1");
        waitLogins(1);
        assertFalse(box.isShowing());
        assertEquals(View.VISIBLE, floatView().getVisibility());

        // Switching tells the game "SwitchAccount;1" and builds a fresh dialog, which is prefilled
        // with the last account name.
        activity.SwitchAccount();
        assertTrue(UnityPlayer.messages.contains("SwitchAccount;1"));
        LoginDialog again = waitDialog(LoginDialog.class);
        assertNotSame(box, again);
        assertEquals("player1", ((EditText) view(again, "et_login_account")).getText().toString());
        // With the password field still empty, the click only shows a toast and the box stays
        // open.
        click(again, "btn_login_password");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        // A wrong password gets the backend's error toast, and the box still stays open for
        // another try.
        type(again, "et_login_password", "wrong1");
        click(again, "btn_login_password");
        waitFor("error toast", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        type(again, "et_login_password", "secret1");
        click(again, "btn_login_password");
        waitLogins(2);
    }

    @Test
    public void smsLoginPasswordResetAndThirdPartyLogin() {
        startAndAgree();
        activity.Login();
        LoginDialog box = waitDialog(LoginDialog.class);
        click(box, "btn_login_to_sms");
        type(box, "et_sms_phone", "13800000001");
        click(box, "btn_sms_code");
        type(box, "et_sms_code", sms("13800000001"));
        click(box, "btn_sms_login");
        waitLogins(1);

        // Logging out reopens the login box, where the reset flow runs on the same phone number.
        activity.LoginOut();
        LoginDialog reset = waitDialog(LoginDialog.class);
        click(reset, "btn_login_to_reset");
        type(reset, "et_reset_phone", "13800000001");
        click(reset, "btn_reset_code");
        type(reset, "et_reset_code", sms("13800000001"));
        click(reset, "btn_reset_verify");
        // The new-password field appears only after the backend accepts the reset code.
        waitFor("new password field", () -> view(reset, "ll_reset_new_password").getVisibility() == View.VISIBLE);
        type(reset, "et_reset_new_password", "newpass1");
        click(reset, "btn_reset_confirm");
        // Confirming the reset logs the player in, which makes two logins so far. The backend
        // receives the new password in the forget-password request.
        waitLogins(2);
        assertEquals("newpass1", backend.lastParams("user/forget-password").get("password"));

        activity.SwitchAccount();
        waitDialog(LoginDialog.class);
        // Third-party login is called on BrabeVel directly with a type and an openid, while the
        // box is open.
        BrabeVel.getInstance().thirdPartyLogin("wx", "openid-7");
        waitLogins(3);
        assertEquals("openid-7", backend.lastParams("user/oauth-login").get("openid"));
    }

    @Test
    public void loginBoxOpensOnceAndFollowsTheConfig() {
        // is_reg_close set to 1 is expected to hide the register button, as the last assert
        // checks.
        backend.config().getAsJsonObject("config").addProperty("is_reg_close", 1);
        start();
        activity.Login(); // before consent: the box opens once the SDK is ready
        click(waitDialog(AgreementDialog.class), "btn_agreement_agree");
        LoginDialog box = waitDialog(LoginDialog.class);
        // Neither a second Login call nor a direct loginBox call may stack another dialog, so the
        // latest dialog must still be this box.
        activity.Login();
        BrabeVelSDK.getInstance().loginBox();
        idle();
        assertSame(box, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, view(box, "btn_login_to_register").getVisibility());
    }

    @Test
    public void autoLoginCountsDownThenLogsInWithTheCachedToken() {
        start();
        // The cached login is made before consent, standing in for a login left by an earlier
        // start.
        cacheLogin("auto01");
        click(waitDialog(AgreementDialog.class), "btn_agreement_agree");
        activity.Login();
        AutoLoginDialog auto = waitDialog(AutoLoginDialog.class);
        assertEquals("账号：auto01", ((TextView) view(auto, "tv_automatic_user_name")).getText().toString());
        // Four seconds of idle time let the auto-login countdown run out: the dialog closes and a
        // token-login request follows.
        idleFor(4000);
        assertFalse(auto.isShowing());
        waitLogins(1);
        assertTrue(backend.requests().contains("user/token-login"));
    }

    @Test
    public void autoLoginSwitchOpensTheBoxAndAnExpiredTokenClearsTheCache() {
        start();
        cacheLogin("auto02");
        click(waitDialog(AgreementDialog.class), "btn_agreement_agree");
        activity.Login();
        // Switching account in the auto dialog stops the countdown, so even after 5 s no
        // token-login is sent.
        click(waitDialog(AutoLoginDialog.class), "tv_switch_account");
        LoginDialog box = waitDialog(LoginDialog.class);
        idleFor(5000);
        assertFalse(backend.requests().contains("user/token-login"));
        // Cancelling the box reports "Login;3" to the game.
        box.cancel();
        idle();
        assertTrue(UnityPlayer.messages.contains("Login;3"));

        // A token the backend never issued: its token-login fails, the SDK clears both token and
        // account, and the box opens instead.
        LoginCache.setToken("expired-token-1");
        activity.Login();
        waitDialog(AutoLoginDialog.class);
        idleFor(4000);
        waitRequest("user/token-login");
        waitDialog(LoginDialog.class);
        assertEquals("", LoginCache.getToken());
        assertEquals("", LoginCache.getAccount());
    }

    @Test
    public void oneKeyLoginWithAConfiguredAppId() {
        useOneKey();
        startAndAgree();
        activity.Login();
        waitOneKeyPage();
        // The fake one-key library exposes its page and login button, so the click runs without
        // real carrier auth.
        RichAuth.getInstance().loginButton.performClick();
        waitLogins(1);
        waitRequest("user/mobile-auth-login");
        assertEquals(1, LoginCache.getAccounts().size());
        // an account is cached now: the next login goes to the login box
        activity.SwitchAccount();
        waitDialog(LoginDialog.class);
        // With an account cached, the one-key page is not opened again.
        assertNull(RichAuth.getInstance().authPage);
    }

    @Test
    public void oneKeyOtherWayOrFailureFallsBackToTheLoginBox() {
        useOneKey();
        startAndAgree();
        activity.Login();
        waitOneKeyPage();
        Dialog page = RichAuth.getInstance().authPage;
        // The "other way" view is looked up by resource name, and clicking it falls back to the
        // login box.
        page.findViewById(MappingDerUtil.getResource(activity, "id", "cmcc_ouath_other_way")).performClick();
        waitDialog(LoginDialog.class).cancel();
        idle();

        // With mobile-auth-login failing with code 1301, the one-key click also ends in the login
        // box, and no login is counted.
        backend.fail("user/mobile-auth-login", 1301, "取号失败");
        activity.Login();
        waitOneKeyPage();
        RichAuth.getInstance().loginButton.performClick();
        waitDialog(LoginDialog.class);
        assertEquals(0, logins());
    }

    @Test
    public void forcedRealNameAtLoginHoldsTheTokenUntilVerified() {
        // Under rule (1, 1) the check is forced. The close button's label differs from the one
        // used under (1, 0), and no login message goes out until verification.
        backend.setRealNameRule(1, 1);
        startAndAgree();
        register("real01");
        RealNameDialog realName = waitDialog(RealNameDialog.class);
        assertEquals("关闭", ((TextView) view(realName, "btn_real_name_close")).getText().toString());
        assertEquals(0, logins());
        type(realName, "et_real_name_name", "张三");
        // "12345" is rejected with an error toast, and the dialog stays open.
        type(realName, "et_real_name_id", "12345");
        click(realName, "btn_real_name_submit");
        waitFor("error toast", () -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(realName.isShowing());
        // An 18-character id is accepted, and only then does the held login reach the game.
        type(realName, "et_real_name_id", "11010119900101123X");
        click(realName, "btn_real_name_submit");
        waitLogins(1);
        assertFalse(realName.isShowing());
        // verified now: the next login hands the token over without the check
        activity.SwitchAccount();
        LoginDialog box = waitDialog(LoginDialog.class);
        type(box, "et_login_password", "secret1");
        click(box, "btn_login_password");
        waitLogins(2);
        // One check-real-name request across both logins shows the verified account is not checked
        // again.
        assertEquals(1, backend.requests().stream().filter("user/check-real-name"::equals).count());
        // a second, unverified account: the form starts empty
        backend.setRealNameRule(1, 0);
        activity.SwitchAccount();
        box = waitDialog(LoginDialog.class);
        click(box, "btn_login_to_register");
        type(box, "et_register_account", "real03");
        type(box, "et_register_password", "secret1");
        click(box, "btn_register");
        RealNameDialog second = waitDialog(RealNameDialog.class);
        assertEquals("", ((TextView) view(second, "et_real_name_name")).getText().toString());
        assertEquals("", ((TextView) view(second, "et_real_name_id")).getText().toString());
    }

    @Test
    public void realNameSkipLogsInUnlessForcedWhereCloseAsksToExit() {
        backend.setRealNameRule(1, 0);
        startAndAgree();
        register("real02");
        RealNameDialog realName = waitDialog(RealNameDialog.class);
        assertEquals("跳过", ((TextView) view(realName, "btn_real_name_close")).getText().toString());
        // Under (1, 0) the close button skips the check and the login completes.
        click(realName, "btn_real_name_close");
        waitLogins(1);

        backend.setRealNameRule(1, 1);
        activity.SwitchAccount();
        LoginDialog box = waitDialog(LoginDialog.class);
        type(box, "et_login_password", "secret1");
        click(box, "btn_login_password");
        // Under the forced rule, closing the dialog asks to exit instead of logging in, so the
        // login count stays at 1.
        click(waitDialog(RealNameDialog.class), "btn_real_name_close");
        ExitDialog exit = waitDialog(ExitDialog.class);
        assertEquals("未实名不可进入游戏,是否退出游戏？", ((TextView) view(exit, "tv_exit_message")).getText().toString());
        assertEquals(1, logins());
        // trapExit makes the exit call throw SecurityException, so confirming does not end the
        // test JVM.
        trapExit();
        assertThrows(SecurityException.class, () -> click(exit, "btn_exit_confirm"));
    }

    @Test
    public void floatWindowDetailShowsAccountEntriesAndSwitchesAccount() {
        // One sdk_list entry plus the welfare ad settings should give the float detail two
        // entries.
        JsonObject entry = new JsonObject();
        entry.addProperty("name", "客服中心");
        entry.addProperty("url", "http://127.0.0.1:18380/service");
        JsonArray list = new JsonArray();
        list.add(entry);
        backend.config().add("sdk_list", list);
        backend.config().addProperty("is_welfare_ad", 1);
        backend.config().addProperty("welfare_ad_url", "http://127.0.0.1:18380/voucher");
        startAndAgree();
        register("float01");
        waitLogins(1);
        // The voucher is fetched after login, and the detail is opened only once it is set.
        waitFor("voucher", () -> FloatWindowManager.getInstance().getVoucher() != null);

        FloatView floatView = floatView();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        floatView.performClick();
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("账号：float01", ((TextView) view(detail, "tv_float_account")).getText().toString());
        LinearLayout entries = (LinearLayout) view(detail, "ll_float_entries");
        // The configured entry comes first and the voucher entry second.
        assertEquals(2, entries.getChildCount());
        assertEquals("客服中心", ((TextView) entries.getChildAt(0)).getText().toString());
        assertEquals("代金券", ((TextView) entries.getChildAt(1)).getText().toString());
        // Clicking the voucher entry loads welfare_ad_url into the detail's web view.
        entries.getChildAt(1).performClick();
        WebView web = (WebView) view(detail, "wv_float_web");
        assertEquals("http://127.0.0.1:18380/voucher", shadowOf(web).getLastLoadedUrl());
        // Close hides only the web view and leaves the detail dialog open.
        click(detail, "btn_float_close");
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(detail.isShowing());
        // Switching account closes the detail and hides the float view. It also clears the token,
        // tells the game, and opens the login box.
        click(detail, "btn_float_switch_account");
        assertFalse(detail.isShowing());
        assertEquals(View.GONE, floatView.getVisibility());
        assertTrue(UnityPlayer.messages.contains("SwitchAccount;1"));
        assertEquals("", LoginCache.getToken());
        waitDialog(LoginDialog.class);
    }
}
