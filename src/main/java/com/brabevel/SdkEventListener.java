/*
 * Event listener whose implementers override just the events they handle, such as update, code,
 * popup, login or reward; the rest do nothing.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 回调接口，所有方法默认为空实现，按需覆写.
 */
public interface SdkEventListener extends CallBack {

    default void onUpdate(UserDataBean dataBean) {
    }

    default void onCode(int code) {
    }

    default void onRetry() {
    }

    default void onPopup(UserDataBean popupDataBean) {
    }

    default void onSuccess() {
    }

    default void onLogin(UserDataBean dataBean) {
    }

    default void onReward(UserDataBean userDataBean) {
    }

    default void onClose() {
    }
}
