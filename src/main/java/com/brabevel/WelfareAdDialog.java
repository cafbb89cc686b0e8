/*
 * Adds only a factory and a show(url) that delegates to open, so it behaves exactly like
 * WelfareDialog.
 */
package com.brabevel;

import android.app.Activity;

/**
 * 代金券（福利广告）弹窗，页面与关闭方式同 WelfareDialog.
 */
public class WelfareAdDialog extends WelfareDialog {

    public WelfareAdDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public static WelfareAdDialog create(Activity activity, int themeResId) {
        return new WelfareAdDialog(activity, themeResId);
    }

    public void show(String url) {
        open(url);
    }
}
