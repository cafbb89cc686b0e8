/*
 * Adds two real-name result hooks to CallBack, both empty by default, so an implementer overrides
 * only the ones it handles.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 实名检查回调.
 */
public interface RequestCallBack extends CallBack {
    default void addCheckRealName(UserDataBean dataBean) {
    }

    default void addPayCheckRealName(int display, int force) {
    }
}
