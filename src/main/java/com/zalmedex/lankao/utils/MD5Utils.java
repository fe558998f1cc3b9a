/*
 * Hashes UTF-8 text with MD5 and can render the 16-byte digest as 32 lowercase hex characters.
 */
package com.zalmedex.lankao.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具：登录、注册、重置密码时发送的是密码的 MD5（32位小写十六进制）
 */
public class MD5Utils {

    /**
     * @return 字符串（UTF-8）的 MD5，32位小写十六进制
     */
    public static String md5String(String str) {
        byte[] digest = md5ToByte(str);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xf removes the sign extension of negative bytes. For (byte) 0xA5 the
            // high nibble is 10, giving 'a', and the low nibble is 5, giving '5', so the pair
            // reads "a5".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * @return 字符串（UTF-8）的 MD5 原始16字节
     */
    public static byte[] md5ToByte(String str) {
        try {
            // str must be non-null. getInstance returns a new digest on every call, so no digest
            // state is shared between callers.
            return MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须提供 MD5
            throw new IllegalStateException(e);
        }
    }
}
