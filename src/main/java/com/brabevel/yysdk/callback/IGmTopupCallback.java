package com.brabevel.yysdk.callback;

/**
 * 渠道直充回调，由渠道插件回调.
 */
public interface IGmTopupCallback {
}
