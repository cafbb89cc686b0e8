/*
 * Signs a request by hashing a canonical string built from a sorted map, so the same parameters
 * give the same signature whatever order they were inserted in. sign reads the static appKey at
 * call time, so appKey must be assigned before the first request.
 */
package com.brabevel;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.SortedMap;

/**
 * 请求签名：按键排序的 k=v 以 & 连接，末尾拼上 key=appKey，取 MD5 小写十六进制.
 */
public class ParamSigner {
    public static String appKey = "";

    public static String sign(SortedMap<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values are dropped and any sign entry is skipped, so a map that already carries
            // its signature re-signs to the same value. For example, {a=1, b=2, c=null} becomes
            // "a=1&b=2&key=" followed by appKey.
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append("key=").append(appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x left-pads with zeros, so a digest with
            // leading zero bytes still gives exactly 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
