/*
 * Stores a list of string maps as one JSON array string in SharedPreferences and reads it back as
 * HashMaps. saveList and getList must use the same key, and saving replaces the whole stored list.
 */
package com.evralix.sharearn.util;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps a list of string maps in preferences, as one JSON array under the given key.
 */
public class SharePreUtil {

    public static void saveList(SharedPreferences pref, String key, List<Map<String, String>> list) {
        JSONArray array = new JSONArray();
        for (Map<String, String> map : list) {
            array.put(new JSONObject(map));
        }
        // commit writes synchronously, so the list is stored by the time saveList returns.
        pref.edit().putString(key, array.toString()).commit();
    }

    /**
     * Returns an empty list when nothing is stored under the key or the stored text is not a JSON
     * array of objects.
     */
    public static List<Map<String, String>> getList(SharedPreferences pref, String key) {
        List<Map<String, String>> list = new ArrayList<>();
        String json = pref.getString(key, "");
        if ("".equals(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // getString turns values that are not strings into their text, so a stored
                    // number comes back as a string such as "3".
                    map.put(k, obj.getString(k));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // One malformed entry, such as an item that is not an object, discards the maps
            // already read too, so the result is all or nothing.
            list.clear();
        }
        return list;
    }
}
