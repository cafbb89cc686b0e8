// Stand-in for the one-key phone login SDK (not available here): the app id check, the operator from the SIM and a full-screen auth page that answers a token.
package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

import java.util.UUID;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    private volatile String appId;
    /** The open auth page and its login button (null when no page is open). */
    public Dialog authPage;
    public Button loginButton;

    public static RichAuth getInstance() { return INSTANCE; }

    public void init(Context context, String appId) { this.appId = appId; }

    public void preLogin(Activity activity, final PreLoginCallback callback) {
        final boolean ok = !TextUtils.isEmpty(appId);
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onPreLoginSuccess();
                else callback.onPreLoginFailure("not initialised with an app id");
            }
        });
    }

    /** Opens the auth page; its button answers a fresh token, closing it without one answers back. */
    public void login(final Activity activity, final TokenCallback callback, final UIConfigBuild ui) {
        if (TextUtils.isEmpty(appId)) {
            post(new Runnable() {
                @Override
                public void run() { callback.onTokenFailureResult("not initialised with an app id"); }
            });
            return;
        }
        final Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        if (ui.contentView != null) {
            root.addView(ui.contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Button button = new Button(activity);
        button.setText(ui.loginBtnText);
        button.setTextColor(ui.loginBtnTextColor);
        button.setTextSize(ui.loginBtnTextSize);
        if (ui.loginBtnBg != 0) button.setBackgroundResource(ui.loginBtnBg);
        root.addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        page.setContentView(root);

        final boolean[] answered = {false};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered[0] = true;
                // The token is a random UUID made on the device, not one issued by the mobile
                // operator as in the one-key login SDK.
                final String token = UUID.randomUUID().toString();
                final String operator = getOperatorType(activity);
                if (ui.autoClose) page.dismiss();
                post(new Runnable() {
                    @Override
                    public void run() { callback.onTokenSuccessResult(token, operator); }
                });
            }
        });
        page.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (authPage == page) {
                    authPage = null;
                    loginButton = null;
                }
                if (!answered[0]) callback.onBackPressedListener();
            }
        });
        authPage = page;
        loginButton = button;
        page.show();
    }

    public void closeOauthPage() {
        if (authPage != null) authPage.dismiss();
    }

    /** "1" mobile, "2" unicom, "3" telecom, from the SIM's operator code; "0" when unknown. */
    public String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) return "0";
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "1";
            case "46001": case "46006": case "46009":
                return "2";
            case "46003": case "46005": case "46011":
                return "3";
            default:
                return "0";
        }
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
