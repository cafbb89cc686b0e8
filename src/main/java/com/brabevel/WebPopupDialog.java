/*
 * Shows a non-cancelable dialog whose WebView loads the URL held in UserDataBean, and lets page
 * script save a screenshot of the dialog. Android runs onCreate on the first show, so
 * showWithCallback's super.show() inflates the layout and sets up the WebView before loadOpenUrl
 * uses it. The close button either leaves the game through the SDK or dismisses the dialog, and
 * dismissal reports back through the stored MethodPasserCallBack. The inner bridge is registered
 * under the script name WapJs and hands each request to the UI thread before reading the window's
 * pixels.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.MethodPasserCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 弹窗
 */
public class WebPopupDialog extends BaseDialog implements View.OnClickListener {

    public WebView webView;
    public MethodPasserCallBack callBack;
    public Activity activity;
    public final UserDataBean userData;

    public WebPopupDialog(Activity context, int res, UserDataBean userData) {
        super(context, res);
        this.activity = context;
        this.userData = userData;
    }

    /**
     * Runs the callback after the dialog is gone; if dismiss happens before showWithCallback has
     * stored a callback, nothing is reported.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callBack != null) {
            callBack.onPass();
        }
    }

    /**
     * 初始化布局
     */
    public final void initViews() {
        findViewById(MappingDerUtil.getResource(activity, "id", "iv_popup_close"))
                .setOnClickListener(this);
        webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_popup_view"));
        webView.setBackgroundColor(Color.TRANSPARENT);

        // JavaScript and DOM storage are enabled so the page can run and reach the WapJs bridge;
        // the cache is bypassed so each load fetches the page again.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // 添加 JS 接口
        webView.addJavascriptInterface(new ScreenshotBridge(), "WapJs");

    }

    /**
     * 加载链接
     */
    public final void loadOpenUrl() {
        // Needs initViews to have run first, since webView is only assigned there.
        webView.loadUrl(userData.getOpen_url());
    }

    @Override
    public void onClick(View v) {
        // 点击关闭
        if (userData.isIs_close_game()) {
            BrabeVelSDK.getInstance().exitGame(null);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_popup_layout"));
        // The back key and outside taps cannot close the dialog; only the close button does.
        setCancelable(false);
        initViews();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void showWithCallback(MethodPasserCallBack callBack) {
        // Showing first triggers onCreate, so webView exists by the time loadOpenUrl runs.
        super.show();
        this.callBack = callBack;
        loadOpenUrl();
    }

    /**
     * 截屏
     */
    public class ScreenshotBridge {

        public void saveScreenshot(String fileName) {
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
            if (!new File(folderPath).exists()) {
                new File(folderPath).mkdirs();
            }

            View view = getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                try {
                    String filePath = folderPath + File.separator + fileName + ".png";
                    File file = new File(filePath);
                    // The canonical-path check rejects names that climb out of the folder: "../a"
                    // gives Pictures/../a.png, whose canonical path lies outside Pictures/, so
                    // nothing is written.
                    String basePath = new File(folderPath).getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        return;
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The toast and media-scan broadcast run only after a successful write, so the
                    // gallery lists the new file; any exception ends the save with just a stack
                    // trace.
                    Toast.makeText(activity, "已截图，请前往手机图册查看", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    activity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void screenShot(final String fileName) {
            // Bridge calls arrive off the UI thread, and reading the window's drawing cache has to
            // happen on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveScreenshot(fileName);
                }
            });
        }
    }

}
