package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent MTA's {@code StatService}: custom events go to the log, nowhere else.
 */
public class StatService {
    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d("MTA", eventId);
    }
}
