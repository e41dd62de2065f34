/*
 * Loads the task list from the bundled asset se_tasks.txt, parses the JSON into one static
 * instance, and serves it whole or filtered. init must run before getTasks or getFresherTasks,
 * which read _instance directly. If reading the asset throws, the error is printed and _instance
 * is left as it was.
 */
package com.evralix.sharearn.api.bean;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evralix.sharearn.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SEConfig implements Serializable {
    private static SEConfig _instance;

    @SerializedName("tasks")
    private List<BonusTask> tasks;

    /**
     * Keeps the items for which f.pass is true, in iteration order; a null filter returns a plain
     * copy of every item.
     */
    public static <T> List<T> filter(Collection<T> c, Filter<T> f) {
        List<T> list = new ArrayList<>();
        if (f != null) {
            for (T x : c) {
                if (f.pass(x)) {
                    list.add(x);
                }
            }
        } else {
            return new ArrayList<>(c);
        }
        return list;
    }

    public static List<BonusTask> getFresherTasks() {
        // Fresher tasks are those whose type field equals 1.
        return filter(_instance.tasks, e -> e.type == 1);
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it.
     */
    public static List<BonusTask> getTasks() {
        return _instance.tasks;
    }

    public static void init() {
        AssetManager assetManager = BaseApplication.getInstance().getAssets();
        try {
            InputStream f = assetManager.open("se_tasks.txt");
            byte[] bytes = new byte[f.available()];
            f.read(bytes);
            f.close();
            // The whole asset is read into one buffer and then decoded as UTF-8 before Gson parses
            // it.
            String json = new String(bytes, "utf-8");

            _instance = new Gson().fromJson(json, new TypeToken<SEConfig>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public interface Filter<T> {
        boolean pass(T t);
    }
}
