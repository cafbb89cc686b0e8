/*
 * exit must be implemented, while cancelExit defaults to doing nothing.
 */
package com.brabevel.yysdk.callback;

/**
 * 退出游戏回调.
 */
public interface ExitCallBack {
    void exit();

    default void cancelExit() {
    }
}
