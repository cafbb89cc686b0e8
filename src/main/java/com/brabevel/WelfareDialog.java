/*
 * Hosts a WebView created in onCreate with JavaScript and DOM storage enabled, and loads a page
 * into it on open. The dialog is not cancellable, so its close button is the only way out.
 */
package com.brabevel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 福利弹窗：在弹窗里打开福利页面，可关闭.
 */
public class WelfareDialog extends BaseDialog {
    public WebView webView;

    public WelfareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(getContext(), "layout", "yy_welfare_layout"));
        setCancelable(false);
        webView = findViewById(MappingDerUtil.getResource(getContext(), "id", "wv_welfare"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(MappingDerUtil.getResource(getContext(), "id", "btn_welfare_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void open(String url) {
        // show runs first because webView is assigned in onCreate, which runs on the first show; a
        // null url is replaced before loading.
        super.show();
        webView.loadUrl(url == null ? "" : url);
    }
}
