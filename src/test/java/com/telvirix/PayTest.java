/*
 * Tests recharge on the SDK's own channel: creating an order, choosing a pay method, and learning
 * the outcome. After each step the game is told "Recharge;1" (paid), "Recharge;2" (unpaid) or
 * "Recharge;3" (closed). An order sent to the web pay page is cached in LoginCache. The tests then
 * ask the backend for its status when the game returns to the front, on the next start, or through
 * a retry. The backend decides paid or unpaid through markPaid and setBalance. Statistics plugins
 * are replaced with a Proxy so that the pay reports sent for paid orders can be counted.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevel.LoadDialog;
import com.brabevel.LoginCache;
import com.brabevel.LoginDialog;
import com.brabevel.PayDetailsDialog;
import com.brabevel.RealNameDialog;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.UserDataBean;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Recharge on the SDK's own channel: order, pay methods, order status and its rules. */
public class PayTest extends AppTest.OwnChannel {

    /**
     * Counts exact matches, so a result the game hears twice is caught.
     */
    private long heard(String message) {
        return UnityPlayer.messages.stream().filter(message::equals).count();
    }

    /** Starts, agrees and registers account "payer01" through the login box. */
    private void login() {
        startAndAgree();
        activity.Login();
        LoginDialog box = waitDialog(LoginDialog.class);
        click(box, "btn_login_to_register");
        ((EditText) view(box, "et_register_account")).setText("payer01");
        ((EditText) view(box, "et_register_password")).setText("secret1");
        click(box, "btn_register");
        // Waits for any Login message, not only a successful one.
        waitFor("login", () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("Login;")));
    }

    private PayDetailsDialog recharge() {
        // Uses the order string shared with UcChannelTest, whose amount arrives at create-order as
        // "6".
        activity.Recharge(UcChannelTest.ORDER);
        return waitDialog(PayDetailsDialog.class);
    }

    /** The next activity the game started that is the pay page. */
    private Intent payPage() {
        // A one-element array lets the lambda hand the intent out. Each poll drains all started
        // activities and keeps the last PayActivity intent.
        Intent[] page = new Intent[1];
        waitFor("pay page", () -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(PayActivity.class.getName())) page[0] = i;
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The game comes back to the front: onResume's timer asks the cached order's status. */
    private void backToGame() {
        controller.pause();
        controller.resume();
    }

    @Test
    public void webPayIsUnpaidUntilMarkedPaidAndAskedOnReturnToTheGame() {
        login();
        PayDetailsDialog pay = recharge();
        // The load dialog is already closed once the pay details show.
        assertFalse(BrabeVelSDK.getInstance().loadDialog.isShowing());
        assertEquals("商品：gems", ((TextView) view(pay, "tv_pay_goods_name")).getText().toString());
        assertEquals("6", backend.lastParams("pay/create-order").get("amount"));
        String order = pay.order.getOrder_id();
        click(pay, "btn_pay_wxpay");
        Intent intent = payPage();
        assertEquals(order, backend.lastParams("pay/pay").get("order_id"));
        assertEquals("http://127.0.0.1:18380", intent.getStringExtra("referer"));
        // Sending the order to the web pay page caches its id, and the pay dialog closes.
        assertEquals(order, LoginCache.getCachedOrder());
        assertFalse(pay.isShowing());

        // Robolectric does not launch started activities, so the pay page is built from the
        // captured intent.
        ActivityController<PayActivity> page = Robolectric.buildActivity(PayActivity.class, intent).setup();
        assertEquals(intent.getStringExtra("url"), shadowOf(page.get().webView).getLastLoadedUrl());
        // Leaving and returning to the pay page finishes it, and so does the page's Close call
        // through the JS bridge.
        page.pause().resume();
        assertTrue(page.get().isFinishing());
        PayActivity closed = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ((PayActivity.JsBridge) shadowOf(closed.webView).getJavascriptInterface("WapJs")).Close();
        assertTrue(closed.isFinishing());

        backToGame();
        // Unpaid at first: the status query reports "Recharge;2".
        waitMessage("Recharge;2");
        assertEquals(order, backend.lastParams("pay/get-order-status").get("order_id"));
        backend.markPaid(order);
        backToGame();
        waitMessage("Recharge;1");
        // Once paid, the query reports "Recharge;1" and clears the cached order. The unpaid result
        // was heard only once.
        assertEquals("", LoginCache.getCachedOrder());
        assertEquals(1, heard("Recharge;2"));
    }

    @Test
    public void eachPaidOrderSendsAllItsPayReports() {
        startAndAgree();
        // Plugins are replaced only after statistics are enabled.
        waitFor("the report result", LoginCache::isStatisticsEnabled);
        List<String> stats = Collections.synchronizedList(new ArrayList<>());
        // The synchronized list is needed because reports can arrive off the test thread.
        YYStatistics.getInstance().setPlugins(Collections.singletonList((YYStatistics.Plugin) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{YYStatistics.Plugin.class}, (proxy, method, args) -> method.getName().equals("pay") && stats.add("pay"))));
        // a paid order status answer asking for two ad reports, 5 s apart
        UserDataBean paid = com.brabevel.JsonParser.fromJson("{\"pay_status\":1,\"ad_report\":1,\"report_num\":2,\"report_amount\":\"6\"}", UserDataBean.class);
        BrabeVelSDK.getInstance().addCheckingOrder(paid);
        waitFor("the first order's reports", () -> stats.size() == 2);
        // The same paid answer added again yields two more reports, 4 in total, so the reports run
        // for each order and not once per process.
        BrabeVelSDK.getInstance().addCheckingOrder(paid);
        waitFor("the second order's reports", () -> stats.size() == 4);
    }

    @Test
    public void qrCodeCheckStaysOpenUntilPaid() {
        login();
        PayDetailsDialog pay = recharge();
        // The QR content links to the pay page with this order's id.
        click(pay, "btn_pay_qrcode");
        TextView qr = (TextView) view(pay, "tv_pay_qr_content");
        waitFor("qr code", () -> qr.isShown());
        assertTrue(qr.getText().toString().contains("/pay/page?order_id=" + pay.order.getOrder_id()));
        // While unpaid, the check shows a toast and keeps the dialog open without telling the game
        // "Recharge;2".
        click(pay, "btn_pay_qr_check");
        waitFor("unpaid toast", () -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        assertEquals(0, heard("Recharge;2"));
        backend.markPaid(pay.order.getOrder_id());
        click(pay, "btn_pay_qr_check");
        waitMessage("Recharge;1");
        assertFalse(pay.isShowing());
    }

    @Test
    public void platformCurrencyNeedsBalanceAndClosingReportsClosed() {
        login();
        PayDetailsDialog pay = recharge();
        // With no platform-currency balance, a toast appears and the dialog stays open.
        click(pay, "btn_pay_currency");
        waitFor("no balance", () -> "平台币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isShowing());
        // Closing the dialog reports "Recharge;3" once.
        click(pay, "btn_pay_close");
        assertEquals(1, heard("Recharge;3"));

        // A balance of 10 covers the amount of 6, so currency pay succeeds.
        backend.setBalance("payer01", 10);
        pay = recharge();
        click(pay, "btn_pay_currency");
        waitMessage("Recharge;1");
        assertFalse(pay.isShowing());
    }

    @Test
    public void forcedRealNameClosedEndsPayWithoutOrder() {
        login();
        // The forced rule is set after login, so it applies only at recharge.
        backend.setRealNameRule(1, 1);
        activity.Recharge(UcChannelTest.ORDER);
        // Closing the forced check ends the recharge with "Recharge;3", and no order is ever
        // created.
        click(waitDialog(RealNameDialog.class), "btn_real_name_close");
        assertEquals(1, heard("Recharge;3"));
        assertFalse(backend.requests().contains("pay/create-order"));
    }

    @Test
    public void failedOrderCreationClosesTheLoadDialog() {
        login();
        backend.fail("pay/create-order", 1201, "金额错误");
        activity.Recharge(UcChannelTest.ORDER);
        waitRequest("pay/create-order");
        LoadDialog load = BrabeVelSDK.getInstance().loadDialog;
        // The load dialog must have been shown and be closed again; otherwise, a dialog that was
        // never shown would also pass.
        waitFor("load dialog closed", () -> ShadowDialog.getShownDialogs().contains(load) && !load.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDetailsDialog);
        // The backend's failure message is shown as the toast.
        assertEquals("金额错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidCachedOrderIsAskedAtTheNextStartAndRetriedWithoutListener() throws ReflectiveOperationException {
        login();
        String order = recharge().order.getOrder_id();
        LoginCache.setCachedOrder(order);
        // the next start: a new process on the same storage and backend
        controller.pause().stop().destroy();
        for (Class<?> type : new Class<?>[]{BrabeVel.class, BrabeVelSDK.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The application object is not recreated, so the new BrabeVel instance is marked as
        // application-initialised by hand.
        BrabeVel.getInstance().isApplicationInit = true;
        start();
        // the config answer starts the plugins (statistics from the cached report result)
        waitFor("plugins started", () -> BrabeVelSDK.getInstance().isInit);
        // A plain list, with the reports expected only after the retry's status answer.
        List<String> stats = new ArrayList<>();
        YYStatistics.getInstance().setPlugins(Collections.singletonList((YYStatistics.Plugin) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{YYStatistics.Plugin.class}, (proxy, method, args) -> {
                    stats.add(method.getName() + Arrays.toString(args));
                    return null;
                })));
        waitRequest("pay/get-order-status");
        assertEquals(order, backend.lastParams("pay/get-order-status").get("order_id"));
        // no game listener at start: OrderRetryManager asks again 10 s later
        waitFor("retry", () -> backend.requests().stream().filter("pay/get-order-status"::equals).count() == 2);
        assertEquals(order, backend.lastParams("pay/get-order-status").get("order_id"));
        waitFor("retry reported", () -> !stats.isEmpty());
        // The retry reports one pay event: three empty strings, false and amount 6. The order
        // stays cached.
        assertEquals(Collections.singletonList("pay[, , , false, 6]"), stats);
        assertEquals(order, LoginCache.getCachedOrder());
    }
}
