package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 游戏配置、心跳与弹窗检查的回调.
 */
public interface ConfigCallBack extends CallBack {
    default void addGameConfiguration(UserDataBean dataBean) {
    }

    default void addHeartbeatEvent(UserDataBean dataBean) {
    }

    default void addCheckPopup(UserDataBean dataBean) {
    }

    default void checkPopupOnFailure() {
    }
}
