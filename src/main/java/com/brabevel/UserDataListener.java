/*
 * Listener whose only required method is onData; overriding onEvent is optional.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 数据回调接口，onData 必须实现，onEvent 默认为空实现.
 */
public interface UserDataListener extends CallBack {
    void onData(UserDataBean userDataBean);

    default void onEvent(UserDataBean userDataBean){}
}
