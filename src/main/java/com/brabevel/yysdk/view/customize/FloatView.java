/*
 * Shows a round account button with a small voucher badge, and opens an account dialog from it.
 * The button is added to the activity's content view at the top left on the first show(). The
 * dialog lists the configured entries plus the voucher entry as buttons whose tags hold URLs.
 * Clicking an entry swaps the list for an in-dialog WebView, and the close button first goes back
 * from the page, then dismisses. Switching accounts closes the dialog, removes the view, clears
 * the token, hides the SDK float windows and tells the game through LoginCallBack.
 * showDetailedLayout must run before a dialog click reaches onClick, since it sets the dialog,
 * list, WebView and close button that onClick uses.
 */
package com.brabevel.yysdk.view.customize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.FloatWindowManager;
import com.brabevel.LoginCache;
import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

/**
 * 登录后显示在游戏画面左上角的悬浮按钮（带代金券角标）；点击打开个人中心：
 * 账号、配置 sdk_list 入口与代金券入口（在网页中打开）、切换账号.
 */
public class FloatView extends FrameLayout implements View.OnClickListener {
    public Activity activity;
    public LoginCallBack loginCallBack;
    /**
     * The second child, laid over the button's top-right corner; its visibility alone shows
     * whether a voucher is offered.
     */
    private final TextView voucherMark;

    /**
     * Replaced by every showDetailedLayout call; switchAccount allows it to be null, so switching
     * works before any dialog was opened.
     */
    private Dialog detailDialog;
    private LinearLayout entries;
    private WebView webView;
    private Button closeButton;

    public FloatView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        TextView button = new TextView(context);
        button.setText("账号");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackground(oval(0xFF2D6CDF));
        addView(button, new LayoutParams(dp(48), dp(48)));
        voucherMark = new TextView(context);
        voucherMark.setText("券");
        voucherMark.setTextSize(9);
        voucherMark.setTextColor(Color.WHITE);
        voucherMark.setGravity(Gravity.CENTER);
        voucherMark.setBackground(oval(0xFFE53935));
        addView(voucherMark, new LayoutParams(dp(16), dp(16), Gravity.TOP | Gravity.END));
        // 角标沿用心跳已给出的代金券状态
        voucherMark.setVisibility(FloatWindowManager.getInstance().getVoucher() != null ? VISIBLE : GONE);
        // The view starts hidden, and show() makes it visible.
        setVisibility(GONE);
    }

    private int dp(int value) {
        // Scales by screen density and truncates: 48 dp at density 2.75 gives 132 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private int id(String name) {
        // Resolves an id resource by its name against the activity, the same lookup the tests use
        // to find these views.
        return MappingDerUtil.getResource(activity, "id", name);
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * 首次显示时加入 Activity 的内容布局.
     */
    public void show() {
        // The view is added only once; later calls only make it visible again, keeping the first
        // margins of 8 dp left and 80 dp top.
        if (getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            params.setMargins(dp(8), dp(80), 0, 0);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
        }
        setVisibility(VISIBLE);
        // Raising it keeps the button above content views added after it.
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    // 显示代金券角标
    public void showVoucherMark() {
        voucherMark.setVisibility(VISIBLE);
    }

    // 隐藏代金券角标
    public void hideVoucherMark() {
        voucherMark.setVisibility(GONE);
    }

    /**
     * Each call inflates a new dialog and rebuilds the entry list. The callback passed here
     * replaces any set by setLoginCallBack.
     */
    public void showDetailedLayout(LoginCallBack callBack) {
        loginCallBack = callBack;
        detailDialog = new Dialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        detailDialog.setContentView(MappingDerUtil.getResource(activity, "layout", "yy_float_detail_layout"));
        ((TextView) detailDialog.findViewById(id("tv_float_account"))).setText("账号：" + LoginCache.getAccount());
        entries = detailDialog.findViewById(id("ll_float_entries"));
        webView = detailDialog.findViewById(id("wv_float_web"));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        closeButton = detailDialog.findViewById(id("btn_float_close"));
        closeButton.setOnClickListener(this);
        detailDialog.findViewById(id("btn_float_switch_account")).setOnClickListener(this);

        // Copying the SDK list keeps the appended voucher out of the shared list; two config
        // entries plus a voucher give three buttons.
        ArrayList<FloatWindowDataBean> list = new ArrayList<>(BrabeVelSDK.getInstance().getFloatWindowDataBeanArrayList());
        if (FloatWindowManager.getInstance().getVoucher() != null) {
            list.add(FloatWindowManager.getInstance().getVoucher());
        }
        for (FloatWindowDataBean bean : list) {
            Button entry = new Button(activity);
            entry.setText(bean.getName());
            entry.setTextColor(0xFF1F4FA8);
            entry.setBackgroundColor(0xFFEFF3FA);
            // onClick reads this tag to open the page, so an entry with a null or empty URL does
            // nothing when clicked.
            entry.setTag(bean.getUrl());
            entry.setOnClickListener(this);
            try { // 代金券的图标是资源 id；配置入口的图标是网址，不加载
                // parseInt throws on a URL, and the empty catch leaves that button without a left
                // drawable.
                entry.setCompoundDrawablesWithIntrinsicBounds(Integer.parseInt(bean.getIcon()), 0, 0, 0);
            } catch (Exception ignored) {
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
            params.topMargin = dp(8);
            entries.addView(entry, params);
        }
        detailDialog.show();
    }

    /**
     * url 非空时在详情中打开网页，null 时回到入口列表.
     */
    private void showWeb(String url) {
        // Exactly one of the list and the page is visible at a time, and the close button's label
        // follows which one it is.
        boolean open = url != null;
        entries.setVisibility(open ? GONE : VISIBLE);
        webView.setVisibility(open ? VISIBLE : GONE);
        closeButton.setText(open ? "返回" : "关闭");
        if (open) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("btn_float_switch_account")) {
            switchAccount();
        } else if (v.getId() == id("btn_float_close")) {
            // With a page open, close goes back to the list; a second press then dismisses the
            // dialog.
            if (webView.getVisibility() == VISIBLE) {
                showWeb(null);
            } else {
                detailDialog.dismiss();
            }
        } else if (v.getTag() instanceof String && !TextUtils.isEmpty((String) v.getTag())) {
            // Any other clicked view with a non-empty String tag is an entry button.
            showWeb((String) v.getTag());
        }
    }

    /**
     * 退出当前账号：清除登录 token，收起悬浮窗，再通过 LoginCallBack 通知游戏.
     */
    public void switchAccount() {
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        hide();
        // Detaching means the next show() adds the view again with fresh layout params.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The token is cleared before the game hears of the switch, so a new login from the
        // callback starts without one.
        LoginCache.setToken("");
        BrabeVelSDK.getInstance().hideFloatWindows();
        if (loginCallBack != null) {
            loginCallBack.switchAccount();
        }
    }
}
