/*
 * Converts dp values to pixels and supplies device ids, with a fallback that stays the same across
 * calls.
 */
package com.evralix.sharearn.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 10dp gives 15.0
     * + 0.5, which is 15, and 3dp gives 4.5 + 0.5, which is 5.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Ignores the context and returns UserInfo's id.
     */
    public static String getDeviceId(Context context) {
        return UserInfo.getDeviceId();
    }

    /**
     * ANDROID_ID, or else an id made once and kept in the app's preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getFallbackDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = prefs.getString("fallback_device_id", "");
        if (TextUtils.isEmpty(id)) {
            // Created only when both ANDROID_ID and the stored id are empty. Later calls then
            // return the same UUID until the app's data is cleared.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("fallback_device_id", id).apply();
        }
        return id;
    }
}
