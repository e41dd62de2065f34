/*
 * Reads the first signing certificate of this app's package and returns its MD5 as hex, looking
 * the package up through BaseApplication's application context.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evralix.sharearn.base.BaseApplication;

/**
 * The app's own part of the device signature: the MD5 of the certificate the app is signed with,
 * or "" when the package reports none.
 */
class SignaturePart {
    @SuppressWarnings("deprecation")
    static String get() {
        try {
            Context context = BaseApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed, even when the package reports several.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return MD5.getMessageDigest(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup failure gives "", the same as a package with no signature.
            return "";
        }
    }
}
