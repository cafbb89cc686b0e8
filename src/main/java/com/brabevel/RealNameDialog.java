/*
 * Collects a name and an ID number and submits them through the account presenter, with this
 * dialog as the event listener. On success it marks the user as verified. Each show stores one of
 * two callback kinds: show keeps a DismissCallback and showForScene keeps a RealNameCallback, and
 * the other kind is set to null.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 实名认证弹窗 (user/real-name). force 1 时关闭按钮为"关闭"，0 时为"跳过"；两者都回调 onCancel.
 */
public class RealNameDialog extends BaseDialog implements View.OnClickListener, SdkEventListener {
    public Activity activity;
    private DismissCallback dismissCallback;
    private RealNameCallback realNameCallback;

    public RealNameDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    private int id(String name) {
        return MappingDerUtil.getResource(activity, "id", name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_real_name_layout"));
        setCancelable(false);
        findViewById(id("btn_real_name_submit")).setOnClickListener(this);
        findViewById(id("btn_real_name_close")).setOnClickListener(this);
    }

    public void show(int force, String scene, DismissCallback callback) {
        showWith(force, callback, null);
    }

    public void showForScene(int force, String scene, RealNameCallback callback) {
        showWith(force, null, callback);
    }

    /**
     * Nulling the callback that was not passed means a dialog reused from another entry point
     * never notifies the previous caller.
     */
    private void showWith(int force, DismissCallback dismissCallback, RealNameCallback realNameCallback) {
        this.dismissCallback = dismissCallback;
        this.realNameCallback = realNameCallback;
        // Texts are set only after the layout exists; any force other than 1, not only 0, gives
        // the optional wording and a skip button, and both fields are emptied so a reused dialog
        // starts blank.
        super.show();
        ((TextView) findViewById(id("tv_real_name_tip"))).setText(force == 1
                ? "根据国家规定，需完成实名认证后才能继续" : "建议完成实名认证，也可以稍后再填");
        ((TextView) findViewById(id("btn_real_name_close"))).setText(force == 1 ? "关闭" : "跳过");
        ((EditText) findViewById(id("et_real_name_name"))).setText("");
        ((EditText) findViewById(id("et_real_name_id"))).setText("");
    }

    private String text(String name) {
        return ((EditText) findViewById(id(name))).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("btn_real_name_submit")) {
            // Both values are trimmed, so input made only of whitespace counts as empty and is
            // rejected before any request.
            String name = text("et_real_name_name"), idNumber = text("et_real_name_id");
            if (name.isEmpty() || idNumber.isEmpty()) {
                Toast.makeText(activity, "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            ((AccountInformationPresenter) new LoginApiImpl(activity)).realName(LoginCache.getToken(), name, idNumber, this);
        } else if (v.getId() == id("btn_real_name_close")) {
            // Closing notifies only a DismissCallback, through onCancel, so a caller that used
            // showForScene hears nothing when the dialog is closed.
            DismissCallback callback = dismissCallback;
            dismiss();
            if (callback != null) callback.onCancel();
        }
    }

    /**
     * 认证成功：标记已实名并关闭，再通知调用方.
     */
    @Override
    public void onSuccess() {
        AppConfig.isIdCard = 1;
        DismissCallback callback = dismissCallback;
        RealNameCallback complete = realNameCallback;
        dismiss();
        // showWith sets only one of the two callbacks, so at most one of these fires per show,
        // onConfirm before onComplete.
        if (callback != null) callback.onConfirm();
        if (complete != null) complete.onComplete();
    }
}
