/*
 * Answers device, screen, keyboard, network and package queries, mostly through the application
 * context from BaseApplication, so most methods need that context set before they run. The device
 * signature joins getDeviceId, getMacAddress and a further part and hashes them with
 * UrlHelper.md5. getUserId returns that signature. getDeviceId tries the platform ids and uses a
 * helper when the result is empty. The keyboard helpers work through InputMethodManager on a given
 * view, and isWebViewSupported caches its probe in a static field.
 */
package com.evralix.sharearn.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.base.BaseApplication;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class UserInfo {

    /**
     * Null until the first probe in isWebViewSupported, then kept for the life of the process.
     */
    private static Boolean webViewSupported;

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics2();
        // Uses the application context's metrics, not an activity's, and the result is not
        // rounded.
        return dp * metrics.density;
    }

    public static float spToPx(Resources res, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
    }


    @SuppressWarnings("deprecation")
    public static int getColorCompat(Resources res, int color) {
        // From API 23 the theme-aware overload is used, with a null theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return res.getColor(color, null);
        } else {
            return res.getColor(color);
        }
    }

    public static int getVersionCodeOf(String packageName) {
        try {

            // Returns 0 when the package is not installed.
            return BaseApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String deviceSignature() {
        // The parts are joined with '#' before hashing, so the result is a 32-character hex MD5 of
        // that combined text.
        return UrlHelper.md5(getDeviceId() + "#" + getMacAddress() + "#" + SignaturePart.get());
    }


    /**
     * The id the ad SDKs know this user by: the device signature.
     */
    public static String getUserId() {
        return deviceSignature();
    }

    public static void shareText(Activity ctx, String title, String content) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is prefixed with a share label, and the body repeats the title before the
        // content.
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享：" + title);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, title + " " + content);
        ctx.startActivity(Intent.createChooser(intent, "选择分享"));
    }

    public static void installApk(Context context, File apkFile) {
        // A null or missing file does nothing.
        if (apkFile != null && apkFile.exists()) {
            Intent intent = new Intent();
            // NEW_TASK lets a non-activity context start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static void closeKeyboardIfActive(View ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input method reports itself active; the toggle passes HIDE_NOT_ALWAYS
        // as its hide flags.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static void hideKeyboard(EditText inputView) {
        // Focus is cleared first, then the same view's window token is used to close the keyboard.
        inputView.clearFocus();
        final InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    public static boolean hasAppMarket(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);

        PackageManager pm = ctx.getPackageManager();
        @SuppressWarnings("rawtypes")
        List apps = pm.queryIntentActivities(intent, 0);
        // True when at least one activity handles the app market category.
        if (apps.size() <= 0) {
            return false;
        }
        return true;

    }

    // return true就是启动，false即没有启动成功
    public static boolean launchApp(Context ctx, String packageName, String activityName) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An explicit component, so both the package and the activity name must match exactly;
        // only ActivityNotFoundException is turned into false.
        i.setComponent(new ComponentName(packageName, activityName));
        try {
            ctx.startActivity(i);
        } catch (ActivityNotFoundException e) {
            return false;
        }

        return true;
    }

    public static float pxToDp(float px) {
        DisplayMetrics metrics = getDisplayMetrics2();
        return px / metrics.density;
    }

    public static float dpToPxWithResources(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * 获取本地IP地址
     *
     * @return 本地IP地址
     */
    public static String getLocalIpAddress() {
        String lip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                List<InetAddress> inetList = Collections.list(intf.getInetAddresses());
                for (InetAddress inetAddress : inetList) {
                    // Keeps only IPv4 addresses other than the loopback address.
                    if (!(inetAddress instanceof Inet6Address))
                        if (!"127.0.0.1".equals(inetAddress.getHostAddress())) {
                            lip = inetAddress.getHostAddress();
                            // The break leaves only the inner loop, so a later interface
                            // overwrites an earlier result; null when none qualifies or when
                            // listing interfaces throws SocketException.
                            break;
                        }
                }
            }
        } catch (SocketException ex) {
            Log.i("TDevice", "SocketException");
            ex.printStackTrace();
        }
        return lip;
    }

    public static void toggleKeyboard(View ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isWebViewSupported(Context ctx) {
        // A cached false still shows the toast on every call.
        if (webViewSupported != null) {
            if (!webViewSupported) {
                ToastHelper.showShortAtBottom("Not WebView for you phone");
            }
            return webViewSupported;
        }
        try {
            // Creating and destroying a throwaway WebView is the probe; any exception marks
            // WebView as unsupported for the rest of the process.
            WebView webView = new WebView(ctx);
            webView.destroy();
            webViewSupported = true;
            return webViewSupported;
        } catch (Exception e) {
            e.printStackTrace();
            webViewSupported = false;
            ToastHelper.showShortAtBottom("Not WebView for you phone");
            return webViewSupported;

        }
    }

    public static String getAndroidId() {
        String android_id = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static void hideKeyboardForView(View v) {
        if (v == null) {
            return;
        }
        Context ctx = v.getContext();
        // In an activity, the currently focused view replaces v; if nothing has focus, the method
        // returns early below.
        if (ctx != null && ctx instanceof Activity) {
            v = ((Activity) ctx).getCurrentFocus();
        }
        if (v == null) {
            return;
        }

        v.clearFocus();

        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides with HIDE_NOT_ALWAYS using the focused view's window token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public static float getDensity() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static void showKeyboard(View v) {
        if (v == null) {
            return;
        }

        // The view must be focusable and focused first, since showSoftInput acts on the focused
        // view.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);

        // 必须要获取焦点
        if (!v.isFocused()) {
            v.requestFocus();
        }

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public static int getDensityDpi() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static int getWidthPixels() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static String getMacAddress() {
        String MacId = "";
        StringBuffer buf = new StringBuffer();
        try {
            NetworkInterface iface;
            // Tries eth1 first, then wlan0; if there is no interface or no hardware address, the
            // fixed fallback value is returned.
            iface = NetworkInterface.getByName("eth1");
            if (iface == null) {
                iface = NetworkInterface.getByName("wlan0");
            }
            if (iface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = iface.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            for (byte x : addr) {
                // Each byte becomes two uppercase hex digits and a colon; the last colon is
                // removed below.
                buf.append(String.format("%02X:", x));
            }

            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            MacId = buf.toString();

        } catch (SocketException e) {
            e.printStackTrace();
            // The same fixed fallback value is returned when querying the interface fails.
            MacId = "02:00:00:00:00:02";
        }

        return MacId;
    }

    public static String getDeviceId() {
        String deviceId = "";
        // API 29 and later take the id from SEApplication.getCompatDeviceId instead of
        // TelephonyManager.
        if (Build.VERSION.SDK_INT >= 29) {

            deviceId = SEApplication.getCompatDeviceId();
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

                // Without READ_PHONE_STATE the id stays empty, and the fallback below supplies
                // one.
                if (ActivityCompat.checkSelfPermission(SEApplication.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    deviceId = "";
                } else {
                    // API 26 and later read getImei; earlier versions use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) deviceId = tm.getImei();
                    else
                        deviceId = tm.getDeviceId();

                }
            } catch (Exception e) {
                // Any exception leaves the id empty, so the fallback is used.
                e.printStackTrace();
            }
        }

        // TextUtils.isEmpty covers both null and "", whichever branch produced the id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DensityUtil.getFallbackDeviceId(SEApplication.getInstance());
        }
        return deviceId;
    }

    public static String getSubscriberId() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // When no subscriber id is available, a fixed text is returned instead of null.
        if (tm.getSubscriberId() != null) {
            return tm.getSubscriberId();
        }
        return "No Sim Card";
    }

    public static String getSimSerialNumber() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimSerialNumber() != null) {
            return tm.getSimSerialNumber();
        }
        return "No sim card";
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * @Title: getScreenHeight
     * @Description:获取屏幕高度
     * @return float
     */
    public static float getScreenHeight() {
        // Pixel counts for the current orientation, returned as floats.
        return getDisplayMetrics2().heightPixels;
    }

    /**
     * @Title: getScreenWidth
     * @Description:获取屏幕宽度
     * @return float
     */
    public static float getScreenWidth() {
        return getDisplayMetrics2().widthPixels;
    }

    /**
     * @Title: isNetworkAvailable
     * @Description: 检测网络判断是否可用
     * @return boolean
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // All three must hold: there is an active network, and it is both available and connected.
        return (info != null && info.isAvailable() && info.isConnected());
    }

    /**
     * @Title: isPortrait
     * @Description:判断设备的方向是否为竖向
     * @return boolean
     */
    public static boolean isPortrait() {
        return BaseApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    }

    /**
     * @Title: isLargeScreen
     * @Description:判断是否是大屏
     * @return boolean
     */
    public static boolean isLargeScreen() {
        // Masks the size bits, so large and extra-large screens both count.
        return (BaseApplication.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getVersionCode() {
        return getVersionCodeOf(BaseApplication.getAppContext().getPackageName());
    }

    /**
     * @Title: getVersionName
     * @Description:获取版本名字
     * @return String
     */
    public static String getVersionName() {
        PackageManager pm = BaseApplication.getAppContext().getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(BaseApplication.getAppContext().getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns a fixed placeholder if the app's own package cannot be found.
            return "undefined version name";
        }

    }

    /**
     * @Title: isNetworkEnabled
     * @Description: 是否允许网络连接（当前始终返回 false）
     */
    public static boolean isNetworkEnabled() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return false;

    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        if (ni.isAvailable() && ni.isConnected()) {
            // A connected mobile network gives false; only the Wi-Fi type counts.
            return ni.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return false;
    }

    public static boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;

        }

        return false;

    }
}
