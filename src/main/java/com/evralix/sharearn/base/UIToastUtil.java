package com.evralix.sharearn.base;

import android.content.Context;
import android.widget.Toast;

public class UIToastUtil {

    /**
     * Shows msg as a short toast. It must be called on a thread with a Looper, usually the main
     * thread.
     */
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg for the given Toast duration (LENGTH_SHORT or LENGTH_LONG).
     */
    public static void toast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

}
