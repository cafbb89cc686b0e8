package com.brabevel;

/**
 * 所有请求回调的公共父接口.
 */
public interface CallBack {
}
