package com.brabevel;

/**
 * 实名弹窗关闭回调：onConfirm 认证完成，onCancel 跳过或关闭.
 */
public interface DismissCallback {
    void onConfirm();

    void onCancel();
}
