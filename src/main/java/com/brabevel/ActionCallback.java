package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 游戏上报配置回调.
 */
public interface ActionCallback extends CallBack {
    void addGameReport(UserDataBean dataBean);
}
