/*
 * Dialog shown for a heartbeat result that blocks play until the user acts, with its layout chosen
 * from the code in the UserDataBean. onCreate inflates the layout and finds the views, then
 * updateView picks a branch. Code 1027 shows the real-name button with plain text, 1051 shows the
 * quit button with HTML in a WebView, and any other code shows the quit button with plain text.
 * The real-name button opens a RealNameDialog whose completion closes this dialog, and the quit
 * button ends the activity and the process.
 */
package com.brabevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class HeartbeatDialog extends BaseDialog implements View.OnClickListener {
    public final Activity activity;
    public UserDataBean userData;

    public TextView messageText;
    public ScrollView messageScroll;
    public WebView webView;
    public RelativeLayout realNameLayout;
    public RelativeLayout quitGameLayout;

    public RealNameDialog realNameDialog;

    public HeartbeatDialog(Activity activity, int themeResId, UserDataBean userData) {
        super(activity, themeResId);
        this.activity = activity;
        this.userData = userData;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public final void initViews() {
        messageText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_heartbeat_event_message"));
        messageScroll = findViewById(MappingDerUtil.getResource(activity, "id", "sv_heartbeat_event_message"));
        webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_heartbeat_event_message"));
        realNameLayout = findViewById(MappingDerUtil.getResource(activity, "id", "rl_heartbeat_event_real_name_layout"));
        quitGameLayout = findViewById(MappingDerUtil.getResource(activity, "id", "rl_heartbeat_event_quit_game_layout"));
        Button realNameButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_real_name"));
        Button quitGameButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game"));

        realNameButton.setOnClickListener(this);
        quitGameButton.setOnClickListener(this);
    }

    /**
     * Each branch sets all four panels, so exactly one button row and exactly one message view is
     * visible.
     */
    public final void updateView() {
        // 区分强制实名弹窗
        if (userData.getCode() == 1027) {
            realNameLayout.setVisibility(View.VISIBLE);
            quitGameLayout.setVisibility(View.GONE);
            messageScroll.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            messageText.setText(userData.getMessage());

            // For 1027 the SDK's mandatory real-name dialog is closed if it is showing, so only
            // this dialog asks for real-name; that field must be non-null here.
            if (BrabeVelSDK.getInstance().mandatoryReaNameDialog.isShowing()) {
                BrabeVelSDK.getInstance().mandatoryReaNameDialog.dismiss();
            }
        } else if (this.userData.getCode() == 1051) {
            realNameLayout.setVisibility(View.GONE);
            quitGameLayout.setVisibility(View.VISIBLE);
            messageScroll.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            String content = this.userData.getMessage();
            // Null or empty HTML is not loaded, which leaves the WebView blank.
            if ((content != null) && (!content.isEmpty())) {
                this.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } else {
            realNameLayout.setVisibility(View.GONE);
            quitGameLayout.setVisibility(View.VISIBLE);
            messageScroll.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            messageText.setText(userData.getMessage());
        }
        // The RealNameDialog is built for every code, though only the 1027 layout shows the button
        // that opens it.
        realNameDialog = new RealNameDialog(activity, activity, MappingDerUtil.getResource(activity,"style", "common_dialog"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_real_name")) {
            // Opens real-name for scene 0 under antiAddiction, and this dialog stays open until
            // onComplete fires.
            realNameDialog.showForScene(0, "antiAddiction", new RealNameCallback() {
                @Override
                public void onComplete() {
                    HeartbeatDialog.this.dismiss();
                }
            });
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game")) {
            activity.finish();
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity,"layout", "heartbeat_event_enforcement_layout"));

        // Not cancellable, so back presses and outside taps cannot skip the enforcement.
        setCancelable(false);

        initViews();
        updateView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        super.show();
    }
}
