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

}
