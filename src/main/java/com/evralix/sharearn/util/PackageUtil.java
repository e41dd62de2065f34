package com.evralix.sharearn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.evralix.sharearn.base.BaseApplication;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    /**
     * Falls back to "package_unknown" if the application context is unavailable, so callers never
     * get null.
     */
    public static String getPackageName() {
        String packName;

        try {
            packName = BaseApplication.getAppContext().getPackageName();
        } catch (Exception e) {
            packName = "package_unknown";
            e.printStackTrace();
        }

        return packName;
    }

    /**
     * The uri must be one the installer can read, such as a content URI with read permission
     * granted.
     */
    public static void installApp(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because context may not be an Activity; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApkFromPath(String apkPath, Context context) {
        File apkFile = new File(apkPath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the provider declared in the manifest, or getUriForFile
            // throws.
            data = FileProvider.getUriForFile(context, "com.evralix.sharearn.fileprovider", apkFile);
        } else {
            data = Uri.fromFile(apkFile);
        }
        install.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    /**
     * 检查手机上[是否安装了][指定][包名]的App
     */
    public static boolean isAppInstalled(Context context, String pkgName) {

        // Scans every installed package and matches the name exactly. A null list or a null
        // pkgName gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedList = pm.getInstalledPackages(0);
        //所有已安装App的包名
        List<String> packageNameList = new ArrayList<>();
        if (installedList != null) {

            for (int i = 0; i < installedList.size(); i++) {
                packageNameList.add(installedList.get(i).packageName);
            }
        }
        return packageNameList.contains(pkgName);
    }

    /**
     * Returns the first-install time in epoch milliseconds, or 0 if the package is not found.
     */
    public static long getAppInstallTime(String packageName) {
        Context context = BaseApplication.getAppContext();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return 0L;
        }
        // The formatted dates are only logged, so a ParseException here does not change the return
        // value.
        try {
            String installTime = DateFormatter.formatTimestamp(packageInfo.firstInstallTime, "yyyy-MM-dd");
            String updateTime = DateFormatter.formatTimestamp(packageInfo.lastUpdateTime, "yyyy-MM-dd");
            Log.e("==installTime==", installTime + "****" + updateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return packageInfo.firstInstallTime;
    }

    /**
     * Returns "" when the UMENG_CHANNEL meta-data is absent, because the resulting exception is
     * caught.
     */
    public static String getUmengChannel() {
        String value = "";
        try {
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.get("UMENG_CHANNEL").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same lookup for the InstallChannel meta-data key; returns "" when it is missing.
     */
    public static String getInstallChannel() {
        String value = "";
        try {
            String package_name = BaseApplication.getAppContext().getPackageName();
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(package_name,
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.get("InstallChannel").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 得到versionCode
     */
    public static int getVersion() {
        Context context = BaseApplication.getAppContext();
        PackageManager manager = context.getPackageManager();
        // Stays 0 if the app's own package cannot be looked up.
        int versionCode = 0;
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * 得到versionName
     */
    public static String getVersionName() {
        Context context = BaseApplication.getAppContext();
        String versionName = null;

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // Prefixes "v", so versionName "1.2.0" becomes "v1.2.0". The result stays null if the
            // lookup fails.
            versionName = "v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * Needs an installed package with a launcher activity, because getLaunchIntentForPackage
     * returns null otherwise.
     */
    public static void launchApp(String packageName) {
        Context context = BaseApplication.getAppContext();
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(appIntent);
    }
}
