/*
 * Holds, for the whole process, the login and payment callbacks that the UC channel code stores,
 * and reports login and pay outcomes through them, tagged with fixed channel IDs.
 */
package com.brabevel.other.sdk;

import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UCCode {

    private static final UCCode instance = new UCCode();

    public static UCCode getInstance() {
        return instance;
    }

    private LoginCallBack loginCallBack;
    private PayStatusCallBack payStatusCallBack;

    //渠道号
    public final String CHANNEL_ID = "11";

    public final String CHANNEL_SON_ID = "152";

    private UCCode() {
    }

    /**
     * Wraps the session ID as JSON, so sid "abc" becomes {"sid":"abc"}, and passes it with channel
     * IDs "11" and "152"; login must have stored a LoginCallBack first.
     */
    public void setUserLoginRet(String sid) {
        try {
            JSONObject json = new JSONObject();
            json.put("sid", sid);
            loginCallBack.loginData(CHANNEL_ID, CHANNEL_SON_ID, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports verification with code 0 and empty text after a delay of 8 in ThreadPoolUtil's unit,
     * on that utility's thread; pay must have stored a PayStatusCallBack first.
     */
    public void verifyOrder() {
        ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                payStatusCallBack.verificationData(0, "");
            }
        }, 8L);
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public PayStatusCallBack getPayStatusCallBack() {
        return payStatusCallBack;
    }

    public void setPayStatusCallBack(PayStatusCallBack payStatusCallBack) {
        this.payStatusCallBack = payStatusCallBack;
    }

    /**
     * 支付失败
     */
    public void payFailed() {
        // Does nothing when no pay callback is stored.
        if (null != payStatusCallBack) {
            payStatusCallBack.payFailed();
        }
    }

    /**
     * 关闭支付
     */
    public void closePay() {
        // Does nothing when no pay callback is stored.
        if (null != payStatusCallBack) {
            payStatusCallBack.closePay();
        }
    }
}
