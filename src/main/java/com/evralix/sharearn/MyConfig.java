/*
 * Holds one process-wide copy of the user's config and merges each server answer into it.
 * updateConfig is given the config object of an answer, and the screens read the public fields and
 * getTaskCategories afterwards.
 */
package com.evralix.sharearn;

import com.evralix.sharearn.model.TaskCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's config as the servers last sent it ("config" in their answers): shakes left, the
 * fresher-gift status, today's income and share bonus, and the share-task categories. A key
 * missing from an answer keeps its last value.
 */
public class MyConfig {
    private static MyConfig instance;

    public int user_shake_left;
    /** 0 no friend has read a shared news yet, 1 the fresher gift can be taken, 2 taken. */
    public int user_status_news_hb;
    /** cents */
    public int user_income_today;
    /** cents */
    public int sharearn_total_today;

    private List<TaskCategory> taskCategories = new ArrayList<>();

    public static synchronized MyConfig getInstance() {
        if (instance == null) {
            instance = new MyConfig();
        }
        return instance;
    }

    public void updateConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        // Each optInt falls back to the current value, so an answer carrying only user_shake_left
        // 3 changes the shakes and leaves the other three fields as they were.
        user_shake_left = config.optInt("user_shake_left", user_shake_left);
        user_status_news_hb = config.optInt("user_status_news_hb", user_status_news_hb);
        user_income_today = config.optInt("user_income_today", user_income_today);
        sharearn_total_today = config.optInt("sharearn_total_today", sharearn_total_today);
        JSONArray categories = config.optJSONArray("task_categories");
        // The category list is replaced, not merged: a missing array keeps the old list, an empty
        // array clears it, non-object entries are skipped, and an entry without id gets 0.
        if (categories != null) {
            List<TaskCategory> list = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject item = categories.optJSONObject(i);
                if (item != null) {
                    list.add(new TaskCategory(item.optInt("id"), item.optString("name")));
                }
            }
            taskCategories = list;
        }
    }

    /**
     * Returns the list itself, not a copy; since updateConfig swaps in a new list, a caller
     * holding an older one keeps the old categories.
     */
    public List<TaskCategory> getTaskCategories() {
        return taskCategories;
    }
}
