/*
 * Single callback reporting whether the user agreed or not.
 */
package com.brabevel.yysdk.listener;

/**
 * SDK 事件监听：隐私协议同意后回调.
 */
public interface YYSDKListener {
    void AgreementCallBack(boolean agreed);
}
