/*
 * All three methods default to no-ops; implementers override only what they handle.
 */
package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.ADDataBean;

/**
 * 广告订单回调，按需覆写.
 */
public interface ADDataCallBack {
    default void adOrder(String order, String extra) {
    }

    default void networkPlacementId(String appTokenId, String channel, ADDataBean userBean) {
    }

    default void sdkNotify(String patternId, String orderId) {
    }
}
