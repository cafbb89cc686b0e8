/*
 * Single-method callback receiving a true or false entry verdict.
 */
package com.brabevel.yysdk.callback;

/**
 * 区服是否可进入.
 */
public interface ServerCanEnterCallBack {
    void canEnterListen(boolean canEnter);
}
