/*
 * Neither method has a default, so every implementation must supply both.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 请求成功回调；onRetry 在切换域名后重发同一请求.
 */
public interface ResultCallback {
    void onResult(UserDataBean dataBean);

    void onRetry();
}
