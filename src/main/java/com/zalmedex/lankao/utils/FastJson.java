/*
 * Wraps fastjson so that parse failures are logged and become null, and a null object serialises
 * to "". Callers check the result instead of catching.
 */
package com.zalmedex.lankao.utils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 封装
 */
public class FastJson {
    private static final String TAG = "FastJson";

    /**
     * 解析为 cls 的对象；json 为空或格式不对时返回 null
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            // Any exception, including a field whose type does not fit cls, is caught below and
            // turned into null. cls must not be null, because the catch calls cls.getSimpleName().
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            StringUtils.logE(TAG, "parseObject " + cls.getSimpleName() + ":" + e);
            return null;
        }
    }

    /**
     * 转为 json 字符串；对象为 null 时返回空串
     */
    public static String toJson(Object object) {
        // A null object returns "" rather than the text "null".
        if (object == null) {
            return "";
        }
        return JSON.toJSONString(object);
    }
}
