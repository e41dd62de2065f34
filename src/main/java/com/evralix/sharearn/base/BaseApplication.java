/*
 * Keeps the running Application in a static field set in onCreate, so any code can reach a Context
 * and the default SharedPreferences without one being passed in. The getters and setters are
 * overloads on one store: the type of the default or of the value picks the typed read or write. A
 * key read with a different type than it was written with makes SharedPreferences throw
 * ClassCastException. Writes use apply(), so they take effect in memory at once and reach disk in
 * the background.
 */
package com.evralix.sharearn.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Root of the one running Application object. Holds the app context and the key/value store that
 * every version of the code reads and writes.
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so every accessor below returns null, or fails on prefs(), before
     * then.
     */
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    public static SharedPreferences prefs() {
        // Looked up again on each call; the framework hands back the same cached instance for the
        // same file.
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * getPref and putPref are int aliases of getPrefInt and putPrefInt and use the same keys.
     */
    public static int getPref(String key, int defValue) {
        return getPrefInt(key, defValue);
    }

    public static void putPref(String key, int value) {
        putPrefInt(key, value);
    }

    public static int getPrefInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putPrefInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putPrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
