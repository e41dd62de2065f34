/*
 * Thin pass-throughs to android.util.Log, so the app's log lines all go through one place.
 */
package com.evralix.sharearn.util;

import android.util.Log;

/**
 * Log lines of the share/shake screens.
 */
public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
