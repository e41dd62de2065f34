/*
 * Both helpers forward to UrlHelper, so their results always match what UrlHelper gives for the
 * same input.
 */
package com.evralix.sharearn.util;

import android.app.Activity;

public class StringUtil {
    /**
     * MD5 of the text as 32 lowercase hex digits (used to name downloaded files).
     */
    public static String getMd5Value(String value) {
        return UrlHelper.md5(value);
    }

    /**
     * A text size laid out for a 1280-pixel-high screen, scaled to this screen.
     */
    public static int getFontSize(Activity activity, int size) {
        return UrlHelper.scaleByScreenHeight(activity, size);
    }
}
