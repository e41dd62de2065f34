/*
 * Converts objects to and from JSON text with one shared Gson instance, and turns parse errors
 * into null instead of exceptions.
 */
package com.evralix.sharearn.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * null when the text is empty or not of the class's shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
