/*
 * Returns the Base64 text of the given bytes as one string, using the platform encoder.
 */
package com.zalmedex.lankao.baidu.baiduAI;

import android.util.Base64;

/**
 * Base64 编码（标准字母表，不换行），百度 AI 接口的图片参数和签名用
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
