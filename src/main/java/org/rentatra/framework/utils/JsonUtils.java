/*
 * Converts between JSON and objects with a new Gson on each call; the TypeToken carries generic
 * types such as List<Item> that a plain Class cannot.
 */
package org.rentatra.framework.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson conversions.
 */
public class JsonUtils {
    public static <T> T jsonToObject(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }

    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }
}
