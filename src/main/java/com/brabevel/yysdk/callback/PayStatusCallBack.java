/*
 * The three outcomes must be implemented; verificationData defaults to a no-op.
 */
package com.brabevel.yysdk.callback;

/**
 * 支付结果回调；渠道通过 verificationData 交回验证数据.
 */
public interface PayStatusCallBack {
    void paySuccessful();

    void payFailed();

    void closePay();

    default void verificationData(int type, String orderSerial) {
    }
}
