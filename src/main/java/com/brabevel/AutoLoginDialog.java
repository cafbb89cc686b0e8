/*
 * Shows a dialog that counts down about four seconds beside the cached account name, then logs in
 * with the cached token unless the user taps switch account. onCreate inflates the layout and
 * wires the views, and onStart then fills the account text and starts the timer, so the views must
 * exist before onStart runs. The dialog receives the login result itself as the SdkEventListener:
 * onPopup hands the user data to the SDK and may run the after_login popup check, while onCode
 * reopens the login box.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class AutoLoginDialog extends BaseDialog implements View.OnClickListener, SdkEventListener {

	public TextView accountText;

	public TextView countdownText;

	public CountDownTimer countDownTimer;

	public TextView switchAccountText;

	public LoginApi loginRequester;

	public Activity activity;

	public AutoLoginDialog(Context context, Activity activity, int themeResId) {
		super(context, themeResId);
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		// Every dismissal, whether from the timer, a click or a login result, also clears the
		// SDK's login status; exceptions from dismissing are only printed.
		try {
			super.dismiss();
			BrabeVelSDK.getInstance().setLoginStatus(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void initViews() {
		accountText = findViewById(MappingDerUtil.getResource(activity,"id", "tv_automatic_user_name"));
		countdownText = findViewById(MappingDerUtil.getResource(activity,"id", "tv_countdown"));
		switchAccountText = findViewById(MappingDerUtil.getResource(activity,"id", "tv_switch_account"));

		switchAccountText.setOnClickListener(this);
	}

	public final void initLoginRequester() {
		loginRequester = new LoginApiImpl(activity);
	}

	@Override
	public void onClick(View v) {
		// Cancelling first keeps onFinish from starting a token login after the user has chosen to
		// switch account.
		countDownTimer.cancel();
		this.dismiss();
		BrabeVelSDK.getInstance().loginBox();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MappingDerUtil.getResource(activity,"layout", "automatic_login_layout"));

		this.setCancelable(false);

		initViews();
		initLoginRequester();
	}

	@Override
	public void onStart() {
		super.onStart();
		accountText.setText("账号：" + LoginCache.getAccount());
		// Ticks every 500 ms over 4000 ms, and integer division gives whole seconds, e.g. 3500 ms
		// left shows 3秒 and 900 ms shows 0秒.
		countDownTimer =
				new CountDownTimer(4000, 500) {
					@Override
					public void onTick(long millisUntilFinished) {
						countdownText.setText(millisUntilFinished / 1000 + "秒");
					}

					@Override
					public void onFinish() {
						// Builds a fresh requester here, replacing the one made in onCreate.
						loginRequester = new LoginApiImpl(activity);
						loginRequester.loginByToken(LoginCache.getToken(), AutoLoginDialog.this);
						AutoLoginDialog.this.dismiss();
					}
				};
		countDownTimer.start();
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPopup(UserDataBean data) {
		BrabeVelSDK.getInstance().modifyCacheInformation(data);
		BrabeVelSDK.getInstance().loginOauthToken(data);
		this.dismiss();
		BrabeVelSDK.getInstance().showFloatWindows();
		// The after_login check runs only when both the popup config and its after_login list are
		// present, and it is passed null as its callback.
		if (BrabeVelSDK.getInstance().popupConfigBean != null) {
			if (BrabeVelSDK.getInstance().popupConfigBean.getAfter_login() != null) {
				BrabeVelSDK.getInstance().checkPopup("after_login", BrabeVelSDK.getInstance().popupConfigBean.getAfter_login(), null);
			}
		}
	}

	@Override
	public void onCode(int code) {
		// Codes 1101 to 1103 clear the stored token and account name. Every code then reopens
		// the login box.
		if (code == 1101 || code == 1102 || code == 1103) {
			LoginCache.setToken("");
			LoginCache.setName("");
		}
		BrabeVelSDK.getInstance().loginBox();
	}
}
