package com.brabevel;

/**
 * 请求失败回调：服务端状态码、请求类型与提示信息.
 */
public interface ApiCallback {
    void onError(int code, int type, String message);
}
