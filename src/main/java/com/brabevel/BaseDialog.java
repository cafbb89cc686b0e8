package com.brabevel;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 弹窗的基类，使用传入的主题.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
