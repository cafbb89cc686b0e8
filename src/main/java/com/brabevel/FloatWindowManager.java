package com.brabevel;

import com.brabevel.yysdk.bean.FloatWindowDataBean;

/**
 * 悬浮窗详情里的代金券入口，由心跳结果更新（null 表示不显示）.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    private FloatWindowDataBean voucher;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void update(FloatWindowDataBean voucher) {
        this.voucher = voucher;
    }

    public FloatWindowDataBean getVoucher() {
        return voucher;
    }
}
