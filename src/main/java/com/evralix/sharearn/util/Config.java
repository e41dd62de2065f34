/*
 * Singleton that holds the shake config. It is loaded lazily from preferences on the first
 * getInstance and refreshed by update. update parses the JSON before saving the raw text, so text
 * that fails to parse is never stored.
 */
package com.evralix.sharearn.util;

import android.content.SharedPreferences;

import com.evralix.sharearn.SharearnApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shake page's config as the servers last sent it: the shakes left today. update(json, true)
 * also keeps the config in the preferences, so the next start begins from it.
 */
public class Config {
    private static final String PREF_CONFIG = "user_config";
    private static Config instance;

    public int user_shake_left;

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
            // Depends on SharearnApplication's instance already existing, so getInstance must not
            // be called before that instance is set.
            String saved = SharearnApplication.getInstance().getSharedPreferences().getString(PREF_CONFIG, "");
            if (!"".equals(saved)) {
                // save is false because the text already came from preferences, and writing it
                // back would change nothing.
                instance.update(saved, false);
            }
        }
        return instance;
    }

    public void update(String json, boolean save) {
        try {
            JSONObject config = new JSONObject(json);
            // A missing key keeps the current count instead of resetting it to 0.
            user_shake_left = config.optInt("user_shake_left", user_shake_left);
        } catch (JSONException e) {
            L.e("[LM-Config]", "bad config: " + e.getMessage());
            return;
        }
        if (save) {
            SharedPreferences pref = SharearnApplication.getInstance().getSharedPreferences();
            pref.edit().putString(PREF_CONFIG, json).apply();
        }
    }
}
