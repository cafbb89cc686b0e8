package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.ConfigDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 登录框：账号密码登录、注册、短信登录/注册、找回密码与第三方登录，面板按可见性切换.
 * 返回键关闭并通知 loginCancel；点击外部不关闭.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, SdkEventListener {
    public Activity activity;
    public LoginApi loginRequester;

    private TextView titleText;
    private View passwordPanel, registerPanel, smsPanel, resetPanel, resetNewPanel, registerEntry, backButton;

    private static final String[] BUTTONS = {"btn_login_password", "btn_login_to_register", "btn_login_to_sms",
            "btn_login_to_reset", "btn_register", "btn_sms_code", "btn_sms_login", "btn_reset_code",
            "btn_reset_verify", "btn_reset_confirm", "btn_login_back"};

    public LoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
        loginRequester = new LoginApiImpl(activity);
    }

    private int id(String name) {
        return MappingDerUtil.getResource(activity, "id", name);
    }

    private EditText edit(String name) {
        return findViewById(id(name));
    }

    private String text(String name) {
        return edit(name).getText().toString().trim();
    }

    /**
     * 有空字段时提示并保留登录框.
     */
    private boolean filled(String... values) {
        for (String value : values) {
            if (value.isEmpty()) {
                Toast.makeText(activity, "请填写完整信息", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_login_layout"));
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            if (BrabeVelSDK.getInstance().loginCallBack != null) {
                BrabeVelSDK.getInstance().loginCallBack.loginCancel();
            }
        });

        titleText = findViewById(id("tv_login_title"));
        passwordPanel = findViewById(id("ll_login_password"));
        registerPanel = findViewById(id("ll_login_register"));
        smsPanel = findViewById(id("ll_login_sms"));
        resetPanel = findViewById(id("ll_login_reset"));
        resetNewPanel = findViewById(id("ll_reset_new_password"));
        registerEntry = findViewById(id("btn_login_to_register"));
        backButton = findViewById(id("btn_login_back"));
        for (String name : BUTTONS) {
            findViewById(id(name)).setOnClickListener(this);
        }
        edit("et_login_account").setText(LoginCache.getAccount());
        refresh();
    }

    private void showPanel(View panel) {
        for (View p : new View[]{passwordPanel, registerPanel, smsPanel, resetPanel}) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
        resetNewPanel.setVisibility(View.GONE);
        backButton.setVisibility(panel == passwordPanel ? View.GONE : View.VISIBLE);
        titleText.setText(panel == passwordPanel ? "账号登录" : panel == registerPanel ? "注册账号"
                : panel == smsPanel ? "短信登录/注册" : "找回密码");
    }

    /**
     * 应用游戏配置：is_reg_close 为 1 时隐藏注册入口. 视图未创建时由 onCreate 再应用.
     */
    public void refresh() {
        if (registerEntry == null) {
            return;
        }
        ConfigDataBean config = BrabeVelSDK.getInstance().getConfig();
        boolean regClosed = config != null && config.getIs_reg_close() == 1;
        registerEntry.setVisibility(regClosed ? View.GONE : View.VISIBLE);
        if (regClosed && registerPanel.getVisibility() == View.VISIBLE) {
            showPanel(passwordPanel);
        }
    }

    public void thirdPartyLogin(String channelId, String extend) {
        loginRequester.loginByThirdParty(channelId, extend, "", this);
    }

    @Override
    public void onClick(View v) {
        int clicked = v.getId();
        SdkEventListener codeSent = new SdkEventListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
            }
        };
        if (clicked == id("btn_login_password")) {
            String account = text("et_login_account"), password = text("et_login_password");
            if (filled(account, password)) loginRequester.loginByPassword(account, password, this);
        } else if (clicked == id("btn_register")) {
            String account = text("et_register_account"), password = text("et_register_password");
            if (filled(account, password)) loginRequester.registerAccount(account, password, this);
        } else if (clicked == id("btn_sms_code")) {
            String phone = text("et_sms_phone");
            if (filled(phone)) loginRequester.sendSmsCode("login", phone, codeSent);
        } else if (clicked == id("btn_sms_login")) {
            String phone = text("et_sms_phone"), code = text("et_sms_code");
            if (filled(phone, code)) loginRequester.loginBySmsCode(phone, code, "", this);
        } else if (clicked == id("btn_reset_code")) {
            String phone = text("et_reset_phone");
            if (filled(phone)) loginRequester.sendSmsCode("reset", phone, codeSent);
        } else if (clicked == id("btn_reset_verify")) {
            String phone = text("et_reset_phone"), code = text("et_reset_code");
            if (filled(phone, code)) loginRequester.resetPassword(phone, code, new SdkEventListener() {
                @Override
                public void onPopup(UserDataBean data) {
                    resetNewPanel.setVisibility(View.VISIBLE);
                }
            });
        } else if (clicked == id("btn_reset_confirm")) {
            String phone = text("et_reset_phone"), code = text("et_reset_code"), password = text("et_reset_new_password");
            // 设置新密码后服务端直接登录
            if (filled(phone, code, password)) loginRequester.resetPasswordWithCode(phone, password, code, this);
        } else if (clicked == id("btn_login_to_register")) {
            showPanel(registerPanel);
        } else if (clicked == id("btn_login_to_sms")) {
            showPanel(smsPanel);
        } else if (clicked == id("btn_login_to_reset")) {
            showPanel(resetPanel);
        } else if (clicked == id("btn_login_back")) {
            showPanel(passwordPanel);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            BrabeVelSDK.getInstance().setLoginStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录成功：与自动登录相同，再缓存账号以便下次自动登录.
     */
    @Override
    public void onPopup(UserDataBean data) {
        BrabeVelSDK.getInstance().modifyCacheInformation(data);
        BrabeVelSDK.getInstance().loginOauthToken(data);
        this.dismiss();
        BrabeVelSDK.getInstance().showFloatWindows();
        LoginCache.saveAccount(new AccountDataBean(data.getName(), "", data.getAccess_token()));
        if (BrabeVelSDK.getInstance().popupConfigBean != null && BrabeVelSDK.getInstance().popupConfigBean.getAfter_login() != null) {
            BrabeVelSDK.getInstance().checkPopup("after_login", BrabeVelSDK.getInstance().popupConfigBean.getAfter_login(), null);
        }
    }
}
