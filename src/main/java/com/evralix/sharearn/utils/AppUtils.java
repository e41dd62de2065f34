/*
 * Asks the package manager which activities accept a plain-text share and checks whether one with
 * the given class name is among them.
 */
package com.evralix.sharearn.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class AppUtils {

    /**
     * True when an installed app offers the share target activity of this class name.
     */
    public static boolean isAvailable(Context context, String activityName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // Only the class name is compared, not the package, so any app with an activity of
            // that name counts as available.
            if (activityName.equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }
}
