package com.sigmob.sdk.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public final class SharedPrefsUtil {

    private SharedPrefsUtil() {
        // Non-public constructor prevents instantiation
    }

    /**
     * Every caller of getDefaultPreferences shares this file, so keys must be unique across the
     * SDK.
     */
    private static final String DEFAULT_PREFS_NAME = "com.Sigmob.Settings";

    /**
     * Simple method to ensure every user of shared preferences in the Sigmob SDK are getting a
     * SharedPreferences object with the same parameters. This method uses
     * {@code MODE_MULTI_PROCESS} to allow multiple sigmob processes in the same application, and
     * uses the default preferences file name.
     *
     * @return SharedPreferences object with our default preference name and the given context
     */
    public static SharedPreferences getDefaultPreferences(
            @NonNull Context context) {
        Checks.checkNotNull(context);
        // MODE_PRIVATE keeps the file to this app's uid; MODE_MULTI_PROCESS makes the platform
        // reload the file when another process changed it.
        return context.getSharedPreferences(DEFAULT_PREFS_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Simple method to ensure every user of shared preferences in the Sigmob SDK are getting a
     * SharedPreferences object with the same parameters. This method uses
     * {@code MODE_MULTI_PROCESS} to allow multiple sigmob processes in the same application.
     */
    public static SharedPreferences getPreferences(@NonNull Context context,
                                                   @NonNull String baseName) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(baseName);
        // Each baseName names its own file; the same name always returns the same preferences
        // within a process.
        return context.getSharedPreferences(baseName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
