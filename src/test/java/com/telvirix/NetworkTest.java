/*
 * Checks domain failover and network-error handling. The SDK's host list lives in the Urls
 * singleton, and each move to another host increments switchDomainTimes. Each test sets that list,
 * or edits the config the fake backend returns, before start, because the first config request
 * picks the working host. It then reads the resulting counters and addresses, the fallback domains
 * from DomainProvider, toasts, and the log output.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brabevel.AgreementDialog;
import com.brabevel.DomainProvider;
import com.brabevel.LoginCache;
import com.brabevel.yysdk.commons.Urls;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class NetworkTest extends AppTest.OwnChannel {
    /**
     * LIVE is the fake backend. DEAD is a host and port the tests use as an unreachable domain.
     */
    private static final String LIVE = "http://127.0.0.1:18380";
    private static final String DEAD = "http://127.0.0.2:1";

    private static String role(int level) {
        return "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"server_id\":\"s1\",\"server_name\":\"S1\",\"level\":\"" + level + "\"}";
    }

    private boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void deadFirstDomainFailsOverAndConfigFallbacksAreKept() {
        // The config's domain_url entries become fallback domains. They are appended after the
        // list set on Urls, as the last assert shows.
        backend.config().add("domain_url", JsonParser.parseString("[\"http://127.0.0.4:18380\"]"));
        Urls.getInstance().setUrls("http://127.0.0.1:1," + LIVE);
        start();
        waitDialog(AgreementDialog.class);
        // The first host refuses the connection, so the config request moves once, to LIVE.
        assertEquals(1, Urls.getInstance().switchDomainTimes);
        assertEquals(Collections.singletonList("http://127.0.0.4:18380"), DomainProvider.getInstance(activity).getFallbackDomains());
        assertEquals(Arrays.asList("http://127.0.0.1:1", LIVE, "http://127.0.0.4:18380"), Urls.getInstance().getUrls());
    }

    @Test
    public void shortConfigBodyIsANetworkError() {
        // A "{}" config body is treated as a network error: a toast appears, and the agreement
        // dialog never opens.
        backend.answerRaw("game/config", "{}");
        start();
        waitFor("error toast", () -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }

    @Test
    public void logIgnoresItsAnswerCodeButNotAShortBody() {
        // The role log is failed with a code and message. The device log is answered with the raw
        // body "ok".
        backend.fail("log/login-role-log", 1401, "busy");
        backend.answerRaw("log/device-log", "ok");
        startAndAgree();
        activity.LoginRole(role(1));
        waitRequest("log/login-role-log");
        // the device log goes out 2 s after consent: by then the role log has long been answered
        waitFor("short device log failed", () -> logged("request failed -1"));
        // A short body is logged with -1, but the role log's failure message never reaches the
        // log, so its answer code is ignored.
        assertFalse(logged("busy"));
    }

    /** config's domain switched to a dead one: pay reports the error, type 0 moves on, a previous host is retried */
    @Test
    public void afterTheSwitchOnlyOtherRequestsMoveOnAndPreviousHostsRetry() {
        // The config moves the API domain to DEAD. The level popup config makes a level-10 log
        // send a popup check.
        backend.config().addProperty("domain", DEAD);
        backend.config().add("popup_level_config", JsonParser.parseString("[\"10\"]"));
        backend.config().getAsJsonObject("popup_config").add("level", JsonParser.parseString("[\"p10\"]"));
        Urls.getInstance().setUrls(LIVE + ",http://localhost:18380,http://127.0.0.3:1");
        // Storage is initialised before start, so the cached order "YY1" is there for the order
        // query after consent.
        LoginCache.init(RuntimeEnvironment.getApplication());
        LoginCache.setFirstReport(false);
        LoginCache.setCachedOrder("YY1");
        startAndAgree();
        // the cached order's query (3001) on the dead domain
        waitFor("pay error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("请确认网络权限"));
        // The pay failure on the dead domain shows a toast, but switches no host.
        assertEquals(0, Urls.getInstance().switchDomainTimes);
        assertEquals(DEAD + "/api/mobile/v2/", Urls.SERVER_ADDRESS_v2);
        // two type-0 requests to the dead domain at once: the first moves on, the second is retried there
        activity.CreatingRole(role(1));
        activity.LevelLog(role(10));
        waitRequest("log/level-log-batch");
        waitRequest("popup/check");
        // Exactly one switch happened, and the v2 address now points at the list's second host.
        assertEquals(1, Urls.getInstance().switchDomainTimes);
        assertEquals("http://localhost:18380/api/mobile/v2/", Urls.SERVER_ADDRESS_v2);
        // The order-status request went only to the dead domain, so the backend never saw it.
        assertFalse(backend.requests().contains("pay/get-order-status"));
    }
}
