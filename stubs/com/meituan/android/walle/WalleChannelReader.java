package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Walle's {@code WalleChannelReader}. Walle reads the channel written into the APK's
 * signing block; the stand-in reads it from the app's own manifest meta-data "channel", and gives
 * null when there is none.
 */
public class WalleChannelReader {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get("channel") == null) return null;
            return info.metaData.get("channel").toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
