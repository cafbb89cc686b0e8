package com.brabevel.yysdk.constant;

/**
 * 渠道直充的功能类型，由渠道插件解释.
 */
public enum FunctionType {
}
