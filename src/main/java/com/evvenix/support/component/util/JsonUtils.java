package com.evvenix.support.component.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * JSON helpers.
 */
public class JsonUtils {

    /**
     * Whether a value is missing: null, empty or "null".
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
