package com.brabevel;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 响应 data 字段的解码：服务端以 Base64 编码 JSON 文本.
 */
public class ResponseDecryptor {
    public static String decrypt(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
