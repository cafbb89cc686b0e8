/*
 * Signals a successful real-name submit; RealNameDialog never calls it when the dialog is closed.
 */
package com.brabevel;

/**
 * 实名认证完成回调.
 */
public interface RealNameCallback {
    void onComplete();
}
