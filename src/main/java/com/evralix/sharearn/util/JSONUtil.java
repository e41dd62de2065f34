/*
 * Wraps org.json reads so callers never catch JSONException or check for null. getJSON turns reply
 * text into an object, and every field reader accepts a null object and falls back to a fixed
 * default. The defaults chain: getInt(getJSON(getJSON(text), "data"), "result") gives -1 when any
 * step is missing instead of throwing. The array readers build on getJSONArray, which never
 * returns null, so their loops simply run zero times on a missing key.
 */
package com.evralix.sharearn.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads of server replies: a missing object or key gives null for an object, an empty
 * array or list, "" for a string and -1 for a number, so a reply that is absent or not JSON never
 * reads as result 0.
 */
public class JSONUtil {

    /**
     * null when the text is not a JSON object.
     */
    public static JSONObject getJSON(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Text such as "[1,2]" or "ok" throws JSONException here and becomes null, the same as
            // null input.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSON(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static int getInt(JSONObject obj, String key) {
        // optInt also converts numeric strings, so {"result":"0"} reads as 0, while a value that
        // is not a number falls back to -1.
        return obj == null ? -1 : obj.optInt(key, -1);
    }

    public static long getLong(JSONObject obj, String key) {
        return obj == null ? -1L : obj.optLong(key, -1L);
    }

    public static String getString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray array = obj == null ? null : obj.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /**
     * The array's objects; entries that are not objects are left out.
     */
    public static JSONObject[] getJSONArray2(JSONObject obj, String key) {
        JSONArray array = getJSONArray(obj, key);
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                objects.add(item);
            }
        }
        return objects.toArray(new JSONObject[0]);
    }

    public static JSONObject getJSONByIndex(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static List<String> getStringList(JSONObject obj, String key) {
        JSONArray array = getJSONArray(obj, key);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString without a fallback gives "" for a null slot and the text form of a
            // non-string entry, so the list always has array.length() items.
            list.add(array.optString(i));
        }
        return list;
    }
}
