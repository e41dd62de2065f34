package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TalkingData's {@code TCAgent}: events go to the log, nowhere else.
 */
public class TCAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("TalkingData", eventId);
    }
}
