/*
 * Checks whether the user allows this app's notifications and, when asked, sends the user to the
 * system settings page where they are switched on.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the user turns this app's notifications on.
     */
    public static void requestPermission(Context context) {
        Intent intent;
        // The per-app notification settings screen exists from Android 8.0. Older versions open
        // the app's details page instead, identified by a package: Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
