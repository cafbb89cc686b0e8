/*
 * Checks the game-side role and event reports. Role creation and level logs are written to a file
 * and uploaded in batches. Login-role logs go out with the current token. Level thresholds from
 * config open web popups, each one only once. Welfare opens at role login, and TrackEvent and
 * SubmitExtendData are parsed from semicolon-separated strings. The tests read three things: the
 * backend's recorded requests and parameters, the level log file in FileStore, and the calls
 * recorded by a Proxy statistics plugin.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brabevel.FileStore;
import com.brabevel.LoginCache;
import com.brabevel.LoginDialog;
import com.brabevel.WebPopupDialog;
import com.brabevel.WelfareDialog;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.BrabeVelSDK;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RoleReportTest extends AppTest.OwnChannel {
    private static final String BATCH = "log/level-log-batch";
    /**
     * Filled only after startRecording installs the recording plugin; each entry is the method
     * name plus its arguments.
     */
    private final List<String> stats = new ArrayList<>();

    private static String role(String id, int level) {
        return "{\"role_id\":\"" + id + "\",\"role_name\":\"Hero\",\"server_id\":\"s1\",\"server_name\":\"S1\",\"level\":\"" + level + "\"}";
    }

    /** Levels [levels] open popups [ids]: popup_level_config and popup_config.level. */
    private void levelPopups(String levels, String ids) {
        backend.config().add("popup_level_config", JsonParser.parseString(levels));
        backend.config().getAsJsonObject("popup_config").add("level", JsonParser.parseString(ids));
    }

    /** Starts, agrees, waits for the report answer to start statistics, then records what the plugins hear. */
    private void startRecording() {
        startAndAgree();
        waitFor("the report result", LoginCache::isStatisticsEnabled);
        YYStatistics.getInstance().setPlugins(Collections.singletonList((YYStatistics.Plugin) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{YYStatistics.Plugin.class},
                (proxy, method, args) -> {
                    stats.add(method.getName() + Arrays.toString(args));
                    return null;
                })));
    }

    /**
     * Returns "" until a batch request has been made, so waitFor conditions can call it before the
     * first upload.
     */
    private String uploaded() {
        Map<String, String> params = backend.lastParams(BATCH);
        return params == null ? "" : params.get("logs");
    }

    private long count(String path) {
        return backend.requests().stream().filter(path::equals).count();
    }

    @Test
    public void roleReportsLogWelfareOnceAndLevelPopupOnce() {
        backend.config().addProperty("is_welfare", 1);
        levelPopups("[\"10\"]", "[\"p10\"]");
        backend.setPopup("p10", "http://127.0.0.1:18380/level10", false);
        startRecording();
        activity.Login();
        LoginDialog box = waitDialog(LoginDialog.class);
        click(box, "btn_login_to_register");
        ((EditText) view(box, "et_register_account")).setText("hero01");
        ((EditText) view(box, "et_register_password")).setText("secret1");
        click(box, "btn_register");
        waitFor("login", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("Login;")));
        // The token is captured so the uploaded logs and the role login can be checked for it.
        String token = LoginCache.getToken();

        activity.CreatingRole(role("r1", 1));
        waitFor("new role's level log sent", () -> uploaded().contains("\"role_id\":\"r1\"") && uploaded().contains(token));
        // Once the batch has gone out, the level log file is emptied.
        waitFor("sent log removed", () -> FileStore.read(activity, "BRABEVEL_Level_LOG.log").isEmpty());

        activity.LevelLog(role("r1", 10));
        click(waitDialog(WebPopupDialog.class), "iv_popup_close");
        // popup_id carries the popup id and the level, joined by a comma.
        assertEquals("p10,10", backend.lastParams("popup/check").get("popup_id"));
        // Reaching level 10 again opens no second popup: popup/check stays at one request.
        activity.LevelLog(role("r1", 10));

        activity.LoginRole(role("r1", 10));
        click(waitDialog(WelfareDialog.class), "btn_welfare_close");
        waitFor("levelled log sent", () -> uploaded().contains("\"level\":10"));
        Map<String, String> login = backend.lastParams("log/login-role-log");
        assertEquals(Arrays.asList("r1", "10", token), Arrays.asList(login.get("role_id"), login.get("level"), login.get("access_token")));

        activity.LoginRole(role("r1", 10));
        waitFor("second role login", () -> count("log/login-role-log") == 2);
        // The second role login opens no welfare dialog and no popup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count("popup/check"));
        // Statistics hear every level log, including the repeat that opened no popup.
        assertEquals(Arrays.asList("creatingRole[Hero]", "levelLog[10]", "levelLog[10]"), stats);
    }

    @Test
    public void loginRolePastThresholdsOpensLowestPendingPopupEachTime() {
        levelPopups("[\"20\",\"10\"]", "[\"p20\",\"p10\"]");
        backend.setPopup("p10", "http://127.0.0.1:18380/level10", false);
        startAndAgree();
        // Level 25 passes both thresholds. The first login opens the lowest pending popup, p10,
        // and the next opens p20.
        activity.LoginRole(role("r1", 25));
        click(waitDialog(WebPopupDialog.class), "iv_popup_close");
        assertEquals("p10,25", backend.lastParams("popup/check").get("popup_id"));
        activity.LoginRole(role("r1", 25));
        waitFor("second popup check", () -> count("popup/check") == 2);
        assertEquals("p20,25", backend.lastParams("popup/check").get("popup_id"));
    }

    @Test
    public void failedLevelUploadKeepsLogsForTheNextUpload() {
        // The batch keeps failing, and lastParams records failed requests too.
        backend.fail(BATCH, 500, "busy");
        startAndAgree();
        activity.CreatingRole(role("r1", 1));
        waitRequest(BATCH);
        activity.CreatingRole(role("r2", 1));
        // the 60-second timer's batch upload, run until one goes out after the failure
        waitFor("both logs sent", () -> {
            BrabeVelSDK.getInstance().batchLevel();
            return uploaded().contains("\"r1\"") && uploaded().contains("\"r2\"");
        });
        // Even the upload that carried both roles failed, so both entries stay in the file.
        assertEquals(2, FileStore.read(activity, "BRABEVEL_Level_LOG.log").size());
    }

    @Test
    public void trackEventWithoutListReachesStatistics() {
        startRecording();
        // The first field is the event name, and the rest are key/value pairs.
        activity.TrackEvent("battle_win;stage;3");
        assertEquals(Collections.singletonList("action[battle_win, {stage=3}]"), stats);
    }

    @Test
    public void trackEventWithListForwardsOnlyListedOrigins() {
        // Only events whose origin_event value is in the comma list are forwarded: "stage_9" is
        // not listed, and "c" uses another key.
        backend.config().getAsJsonObject("config").addProperty("action_reports", "boss, stage_3");
        startRecording();
        activity.TrackEvent("a;origin_event;boss");
        activity.TrackEvent("b;origin_event;stage_9");
        activity.TrackEvent("c;stage;boss");
        assertEquals(Collections.singletonList("action[a, {origin_event=boss}]"), stats);
        // A key without a value throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> activity.TrackEvent("d;origin_event"));
    }

    @Test
    public void submitExtendDataParsesAndLogsOrThrowsOnMalformedData() {
        start();
        // Seven fields parse and log a message under the BridgeActivity tag.
        activity.SubmitExtendData("1700000000;100;3;Hero;p1;x;1700000100");
        assertTrue(ShadowLog.getLogsForTag("BridgeActivity").stream().anyMatch(l -> l.msg.equals("角色信息上报,不需要回调")));
        // A non-numeric first field throws NumberFormatException. Only three fields throw an index
        // error.
        assertThrows(NumberFormatException.class, () -> activity.SubmitExtendData("today;100;3;Hero;p1;x;1"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> activity.SubmitExtendData("1700000000;100;3"));
    }
}
