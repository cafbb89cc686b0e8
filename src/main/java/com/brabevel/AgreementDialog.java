package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brabevel.yysdk.callback.MethodPasserCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 协议弹窗：启动时的隐私协议 (show) 与广告隐私协议 (showAgreement). 同意 → onPass，不同意 → onFail.
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {
    public Activity activity;
    public MethodPasserCallBack callBack;
    // 启动时的隐私协议在拒绝后留在下面：“再想想”关闭 CancelAuthDialog 后仍可同意
    private boolean keepOnRefuse;

    public AgreementDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_agreement_layout"));
        // 只能通过两个按钮关闭
        setCancelable(false);
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_agreement_agree")).setOnClickListener(this);
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_agreement_disagree")).setOnClickListener(this);
    }

    public void show(String privacyHtml, MethodPasserCallBack callBack) {
        keepOnRefuse = true;
        open("隐私协议", privacyHtml, callBack);
    }

    public void showAgreement(String adPrivacyHtml, MethodPasserCallBack callBack) {
        open("广告隐私协议", adPrivacyHtml, callBack);
    }

    private void open(String title, String html, MethodPasserCallBack callBack) {
        this.callBack = callBack;
        super.show();
        ((TextView) findViewById(MappingDerUtil.getResource(activity, "id", "tv_agreement_title"))).setText(title);
        WebView webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_agreement_message"));
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        boolean agree = v.getId() == MappingDerUtil.getResource(activity, "id", "btn_agreement_agree");
        if (agree || !keepOnRefuse) dismiss();
        if (agree) {
            callBack.onPass();
        } else {
            callBack.onFail();
        }
    }
}
