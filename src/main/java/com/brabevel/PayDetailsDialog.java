/*
 * Shows one order's goods name and amount and lets the player pay by web redirect, by QR code, or
 * with platform currency. Each way sends a PayPresenter request through the SDK singleton, and the
 * PayOrderCallBack it gets back decides the next step. show must be called with the order before
 * any click, since every branch of onClick reads order. The web path marks the SDK as paying and
 * hands off to PayActivity, while the QR path stays in the dialog and reveals a check button. The
 * close button is the only place the caller's callBack is invoked.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 支付详情：商品与金额，选择支付方式（网页支付 / 扫码 / 平台币），关闭时回调 closePay.
 */
public class PayDetailsDialog extends BaseDialog implements View.OnClickListener {
    public Activity activity;
    public UserDataBean order;
    public PayStatusCallBack callBack;
    public TextView qrText;
    public View qrCheckButton;

    /**
     * activity is used for resource lookup, toasts and starting PayActivity, so it must be the
     * host Activity.
     */
    public PayDetailsDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    /**
     * Resolves a view id by resource name at runtime; onClick calls it again for every comparison
     * instead of caching the ids.
     */
    private int id(String name) {
        return MappingDerUtil.getResource(activity, "id", name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_pay_details_layout"));
        // Not cancellable, so only the close button or a dismiss inside a payment callback closes
        // it.
        setCancelable(false);
        qrText = findViewById(id("tv_pay_qr_content"));
        qrCheckButton = findViewById(id("btn_pay_qr_check"));
        // All six buttons share this dialog as their listener and are told apart in onClick by
        // resolved id.
        for (String name : new String[]{"btn_pay_wxpay", "btn_pay_alipay", "btn_pay_qrcode", "btn_pay_currency", "btn_pay_qr_check", "btn_pay_close"}) {
            findViewById(id(name)).setOnClickListener(this);
        }
    }

    public void show(UserDataBean order, PayStatusCallBack callBack) {
        this.order = order;
        this.callBack = callBack;
        // super.show() comes first because the text lookups below need the layout that onCreate
        // sets, and Android runs onCreate during the first show.
        super.show();
        ((TextView) findViewById(id("tv_pay_goods_name"))).setText("商品：" + order.getGoods_name());
        ((TextView) findViewById(id("tv_pay_amount"))).setText("金额：" + order.getAmount() + " 元");
        // Reset on every show, so a QR code left from an earlier order stays hidden until a new
        // one is fetched.
        qrText.setVisibility(View.GONE);
        qrCheckButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        BrabeVelSDK sdk = BrabeVelSDK.getInstance();
        String orderId = order.getOrder_id();
        if (vid == id("btn_pay_wxpay") || vid == id("btn_pay_alipay")) {
            // Only the two web-pay ids reach this branch, so any id that is not wxpay means
            // alipay.
            String payType = vid == id("btn_pay_wxpay") ? "wxpay" : "alipay";
            sdk.payChannel = payType;
            // 缓存订单并标记支付中：回到游戏时 onResume 的定时器查询订单状态
            LoginCache.setCachedOrder(orderId);
            // Both flags are set before the request, so they are already on when PayActivity
            // opens; orderFailed turns them off again.
            BaseBrabeVelSDK.isPayStatus = true;
            BaseBrabeVelSDK.Paying = true;
            sdk.payPresenter.pullUpPayment(LoginCache.getToken(), orderId, payType, new PayOrderCallBack() {
                @Override
                public void addPullUpPayment(UserDataBean bean) {
                    // On success the dialog closes and PayActivity loads pay_url with the returned
                    // referer; the flags and the cached order stay set for the later status check.
                    dismiss();
                    Intent intent = new Intent(activity, PayActivity.class);
                    intent.putExtra("url", bean.getPay_url());
                    intent.putExtra("referer", bean.getReferer());
                    activity.startActivity(intent);
                }

                @Override
                public void orderFailed() {
                    // 未拉起支付：撤销支付中状态
                    LoginCache.setCachedOrder("");
                    BaseBrabeVelSDK.isPayStatus = false;
                    BaseBrabeVelSDK.Paying = false;
                    Toast.makeText(activity, "拉起支付失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (vid == id("btn_pay_qrcode")) {
            // The QR path always requests wxpay and, unlike the web path, neither caches the order
            // nor sets the paying flags.
            sdk.payChannel = "wxpay";
            sdk.payPresenter.qrCodePayment(LoginCache.getToken(), orderId, "wxpay", new PayOrderCallBack() {
                @Override
                public void addQRCodePullUpPayment(UserDataBean bean) {
                    // The pay URL is shown as text, and the check button appears only now, once a
                    // code has been obtained.
                    qrText.setText("扫码支付：" + bean.getPay_url());
                    qrText.setVisibility(View.VISIBLE);
                    qrCheckButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void orderFailed() {
                    Toast.makeText(activity, "获取支付码失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (vid == id("btn_pay_qr_check")) {
            // 扫码结果：成功关闭弹窗（游戏由 payStatusCallBack 得知），失败留在弹窗
            sdk.checkingOrder(new PayStatusCallBack() {
                @Override
                public void paySuccessful() {
                    dismiss();
                }

                @Override
                public void payFailed() {
                    Toast.makeText(activity, "订单尚未支付", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void closePay() {
                }
            });
        } else if (vid == id("btn_pay_currency")) {
            // Platform currency is paid in one request; on success the dialog closes and
            // checkingOrder runs with a null callback.
            sdk.payPresenter.platformCurrencyPayment(LoginCache.getToken(), orderId, new PayOrderCallBack() {
                @Override
                public void addPlatformCurrencyPayment(UserDataBean bean) {
                    dismiss();
                    BrabeVelSDK.getInstance().checkingOrder(null);
                }

                @Override
                public void orderFailed() {
                    Toast.makeText(activity, "平台币支付失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (vid == id("btn_pay_close")) {
            // The dialog is dismissed before closePay is called; callBack may be null if show was
            // given none.
            dismiss();
            if (callBack != null) {
                callBack.closePay();
            }
        }
    }
}
