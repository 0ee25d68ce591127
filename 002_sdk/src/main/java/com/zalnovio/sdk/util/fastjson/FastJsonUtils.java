package com.zalnovio.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * JSON through fastjson. Parsing null or "" gives null; malformed JSON throws JSONException.
 */
public class FastJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * A JSON array as a list (an ArrayList).
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static Map<String, Object> toMap(String json) {
        return JSON.parseObject(json);
    }
}
