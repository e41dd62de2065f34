/*
 * Static helpers that read app and device facts from a Context: the package name, the
 * UMENG_CHANNEL manifest value, the versionCode, the IMEI, and whether an su file exists in common
 * system folders. Every reader returns an empty or zero value instead of throwing when the data is
 * unavailable. The three gallery methods perform the same MediaStore insert under different names.
 */
package com.evralix.sharearn.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * App and device facts sent with requests, and saving pictures to the gallery.
 */
public class AndroidUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The UMENG_CHANNEL meta-data, or "" when it is missing.
     */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. A value that is not
            // a string, such as a number, is turned into text by toString.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The versionCode, or 0 when the package cannot be read.
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The IMEI where the phone-state permission allows it, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Checked first because getDeviceId throws SecurityException without this permission; the
        // catch below also covers other runtime failures.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * True when an su binary lies in one of the usual places.
     */
    public static boolean isRootSystem() {
        // Only checks that the file exists and never runs it, so an su file in any of the five
        // folders, for example /system/xbin/su, gives true.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the picture to the phone's gallery.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The title is IMG_ followed by the current time in milliseconds. insertImage's result,
        // the new item's URI or null, is dropped, so the caller gets no success signal.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }

    /**
     * Does exactly what saveImageToGallery does.
     */
    public static void saveImageToGallery2(Context context, Bitmap bitmap) {
        saveImageToGallery(context, bitmap);
    }

    public static void saveToGallery(Context context, Bitmap bitmap) {
        saveImageToGallery(context, bitmap);
    }
}
