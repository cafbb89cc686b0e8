/*
 * Dialog that shows HTML text in a WebView and offers two buttons: disagree ends the activity and
 * the whole process, and think again only closes the dialog. onCreate inflates the layout and
 * finds the views. showContent calls show before loadContent, so the WebView already exists when
 * the content loads. Back presses and outside taps cannot close it.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.brabevel.yysdk.utils.MappingDerUtil;

public class CancelAuthDialog extends BaseDialog implements View.OnClickListener {

    public WebView webView;
    public Activity activity;

    public CancelAuthDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    /**
     * Loads the string as an HTML page with no base URL, with JavaScript and DOM storage on and
     * caching off; webView must already have been set by initViews.
     */
    public final void loadContent(String content) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        // A transparent color plus zero alpha let the dialog background show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    public void showContent(String content) {
        // show must come first because the first show runs onCreate, which finds webView; calling
        // loadContent earlier would find the field unset.
        super.show();
        loadContent(content);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void initViews() {
        webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_cancel_authorization_protocol_message"));
        Button disagreeButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_cancel_authorization_protocol_disagree"));
        Button thinkAgainButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_cancel_authorization_let_me_think_again"));

        disagreeButton.setOnClickListener(this);
        thinkAgainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared with the clicked view's id.
        if (v.getId() == MappingDerUtil.getResource(activity, "id", "btn_cancel_authorization_protocol_disagree")) {
            this.activity.finish();
            // Exiting after finish ends the whole process, not only this activity.
            System.exit(0);
        } else if (v.getId() == MappingDerUtil.getResource(activity, "id", "btn_cancel_authorization_let_me_think_again")) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MappingDerUtil.getResource(activity,"layout", "yy_cancel_authorization_layout"));

        this.setCancelable(false);

        initViews();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }
}
