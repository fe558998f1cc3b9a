/*
 * Lazily creates one shared instance that owns a single ObjectMapper. It parses text into a tree
 * without throwing: bad input gives NullNode, so callers test isNull() instead of catching.
 */
package com.zalmedex.lankao.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;

/**
 * Jackson 封装（单例，共用一个 ObjectMapper）
 */
public class Jackson {
    private static final String TAG = "Jackson";
    private static Jackson instance;
    private final ObjectMapper mapper = new ObjectMapper();

    private Jackson() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; every later call
     * still takes the lock.
     */
    public static synchronized Jackson getInstance() {
        if (instance == null) {
            instance = new Jackson();
        }
        return instance;
    }

    /**
     * 解析为 JsonNode；不是合法 json 时返回 NullNode（isNull() 为 true）
     */
    public JsonNode toJsonNode(String json) {
        try {
            // Any exception thrown by readTree, including one caused by a null argument, goes to
            // the catch below.
            return mapper.readTree(json);
        } catch (Exception e) {
            StringUtils.logE(TAG, "toJsonNode:" + e);
            return NullNode.getInstance();
        }
    }
}
