/*
 * Shows a payment page in a WebView and hands any non-web link off to an installed app. onCreate
 * reads the target url and referer from the launching Intent, sets the shared pay flag, configures
 * the WebView and routes the first url. The WebViewClient then applies the same routing to every
 * later navigation. Page script can close the screen through the bridge named WapJs. The activity
 * also closes itself when it returns to the foreground after any pause, such as a trip out to a
 * payment app.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brabevel.BaseBrabeVelSDK;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity {
    public WebView webView;
    public String url = "1";
    public String referer;
    public final Map<String, String> headers = new HashMap<>();
    /**
     * Set on every pause and read by onResume, so it is false only until the first pause.
     */
    public boolean paused = false;
    public  Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(this, "layout", "pay_layout"));
        activity = this;
        url = getIntent().getStringExtra("url");
        referer = getIntent().getStringExtra("referer");
        webView = findViewById(MappingDerUtil.getResource(this, "id", "wv_pay"));
        BaseBrabeVelSDK.isPayStatus = true;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.canGoBack();
        // Exposes JsBridge to page script as window.WapJs, so the page can call WapJs.Close().
        webView.addJavascriptInterface(new JsBridge(), "WapJs");
        LogUtil.d("Referer:" + referer);
        if (url.contains("wx.tenpay.com")) {
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
        } else {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                webView.loadUrl(url);
            } else {
                openExternalApp(url);
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("wx.tenpay.com")) {
                    headers.put("Referer", referer);
                    view.loadUrl(url, headers);
                    return true;
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                openExternalApp(url);
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate sees false and keeps the page. Any later resume, such as
        // coming back from the payment app, closes it.
        if (paused) {
            finish();
        }
    }

    public final void openExternalApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, the system picks the target only from the
            // action, the category and the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.w("打开支付应用失败: " + e.getMessage());
            // If no weixin handler opens, a toast is shown and the screen ends. If no alipay
            // handler opens, only a toast is shown and the page stays open. Any other scheme is
            // just logged.
            if (isWeixinScheme(url)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                finish();
            } else if (isAlipayScheme(url)) {
                Toast.makeText(activity, "安装支付宝体验更佳", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null-safe: a null url returns false, and isAlipayScheme does the same.
     */
    public static boolean isWeixinScheme(String url) {
        return url != null && (url.startsWith("weixin://") || url.startsWith("weixinwap://"));
    }

    public static boolean isAlipayScheme(String url) {
        return url != null && (url.startsWith("alipays://") || url.startsWith("alipay://"));
    }

    public class JsBridge {

        @JavascriptInterface
        public void Close() {
            PayActivity.this.finish();
        }
    }
}
