package com.evralix.sharearn.util;

/**
 * The name most callers use for PackageUtil's app helpers (getPackageName, getUmengChannel,
 * getVersion, getAppInstallTime, installApp, isAppInstalled, launchApp).
 */
public class ApplicationUtil extends PackageUtil {
}
