/*
 * onPass must be implemented; onFail defaults to a no-op.
 */
package com.brabevel.yysdk.callback;

/**
 * 弹窗结果：onPass 继续，onFail 拒绝.
 */
public interface MethodPasserCallBack {
    void onPass();

    default void onFail() {
    }
}
