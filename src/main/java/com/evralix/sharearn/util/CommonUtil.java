package com.evralix.sharearn.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.ApiClient;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.base.BaseApplication;
import com.google.gson.Gson;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * All helpers here are static; the loading dialog below is one instance shared by every caller.
 */
public class CommonUtil {
    /**
     * Built with the context passed to showLoadingWithMessage when no dialog is showing, and only read or changed
     * inside runnables posted to the main looper.
     */
    private static AlertDialog loadingDialog;

    /**
     * Seeded from the clock, so the sequence differs between runs.
     */
    public static Random random = new Random(System.currentTimeMillis());
    private static final String TAG = "CommonUtil";
    public static Gson gson = new Gson();


    /**
     * Scale dips to 0.9, then holds 1.1 while rotation alternates by 3 degrees. Direction sets
     * sign and size: -1 mirrors the swing and 2 doubles it to 6 degrees. Each keyframe step is 100
     * ms of the 1000 ms run.
     */
    public static ObjectAnimator createWobbleAnimator(View view, float direction) {
        Keyframe kf0 = Keyframe.ofFloat(0, 1);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, 0.9f);
        Keyframe kf2 = Keyframe.ofFloat(0.2f, 0.9f);
        Keyframe kf3 = Keyframe.ofFloat(0.3f, 1.1f);
        Keyframe kf4 = Keyframe.ofFloat(0.4f, 1.1f);
        Keyframe kf5 = Keyframe.ofFloat(0.5f, 1.1f);
        Keyframe kf6 = Keyframe.ofFloat(0.6f, 1.1f);
        Keyframe kf7 = Keyframe.ofFloat(0.7f, 1.1f);
        Keyframe kf8 = Keyframe.ofFloat(0.8f, 1.1f);
        Keyframe kf9 = Keyframe.ofFloat(0.9f, 1.1f);
        Keyframe kf10 = Keyframe.ofFloat(1, 1);

        PropertyValuesHolder holderx = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2,
                kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        PropertyValuesHolder holdery = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2,
                kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);


        Property<View, Float> property = View.ROTATION;
        PropertyValuesHolder holderRotation = PropertyValuesHolder.ofKeyframe(property,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -3f * direction),
                Keyframe.ofFloat(0.2f, -3f * direction),
                Keyframe.ofFloat(0.3f, 3f * direction),
                Keyframe.ofFloat(0.4f, -3f * direction),
                Keyframe.ofFloat(0.5f, 3f * direction),
                Keyframe.ofFloat(0.6f, -3f * direction),
                Keyframe.ofFloat(0.7f, 3f * direction),
                Keyframe.ofFloat(0.8f, -3f * direction),
                Keyframe.ofFloat(0.9f, 3f * direction),
                Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, holderx, holdery, holderRotation).setDuration(1000);


    }

    public static String getChannel() {
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(BaseApplication.getAppContext());

        // TextUtils.isEmpty covers both null and "", so either falls back to "official".
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return "official";
    }


    /**
     * Returns "" when the TRACKING_IO_CHANNEL meta-data is absent, because the resulting exception
     * is caught.
     */
    public static String getTrackingChannel() {
        String value = "";
        try {
            String package_name = BaseApplication.getAppContext().getPackageName();
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(package_name,
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.get("TRACKING_IO_CHANNEL").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns the digest as 32 lowercase hex digits. key.getBytes uses the platform default
     * charset, so non-ASCII keys hash according to that charset.
     */
    public static String getMd5(String key) {
        byte[] md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());
            md5 = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getMD5 (NoSuchAlgorithmException)", e);
        }

        // Signum 1 keeps the value non-negative, so no minus sign appears. BigInteger drops
        // leading zero digits: a digest starting with byte 0x0f gives 31 digits before padding.
        StringBuilder result = new StringBuilder(new BigInteger(1, md5).toString(16));
        // left-pad with zeros to the full 32 hex digits
        while (result.length() < 32) {
            result.insert(0, "0");
        }
        return result.toString();
    }


    /**
     * A null message makes the dialog show its default text.
     */
    public static synchronized void showLoading(@NonNull final Context context) {
        showLoadingWithMessage(context, null);
    }


    public static void queryIpLocation(TypedCallback callback) {
        String url = new StringBuffer().append("http://api.ip138.com/query/").append("?datatype=jsonp")
                .append("&token=YOUR_IP138_TOKEN").toString();
        ApiClient.get(url, callback);
    }


    /**
     * 检查相应的App是否安装在手机中
     */
    public static boolean checkPackageInstalled(Context context, String pkgName) {
        // Any failure, including NameNotFoundException, leaves pi null and yields false.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
            Log.e(TAG, "IsPkgInstalled (Throwable)", e);
        }

        return (pi != null);
    }

    public static void openApkInstaller(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, "com.evralix.sharearn.fileprovider", apkFile);
        } else {
            data = Uri.fromFile(apkFile);
        }
        install.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(install);
    }


    public static boolean isInDangerArea(String areaCode) {
        // Matching is exact on the string, so the leading zero matters: "10" does not match "010".
        // Null passes this check and also returns false.
        if ("".equals(areaCode)) {
            return false;
        }
        List<String> dangerAreaList = Arrays.asList("010", "020", "021", "023", "028", "0571", "0755");
        if (dangerAreaList.contains(areaCode)) {
            Log.i(TAG, "I am in danger area. ");
            return true;
        }
        Log.i(TAG, "I am in safe area. ");
        return false;
    }

    public static synchronized void dismissLoading() {
        // Posting to the main looper lets this be called from any thread. Because show posts to
        // the same queue, a dismiss posted after a show runs after it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
                return;

            }
        });
    }

    public static synchronized void showLoadingWithMessage(@NonNull final Context context, final String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reused only while showing; otherwise built again with the caller's context.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = new AlertDialog.Builder(context)
                            .setView(R.layout.dialog_loading)
                            .setCancelable(false)
                            .create();
                    // A transparent window background removes the default dialog frame behind the
                    // custom layout.
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                loadingDialog.show();
                // The custom view is installed only when the dialog is first shown, so this lookup
                // must come after show().
                TextView tvInfo = (TextView) loadingDialog.findViewById(R.id.tv_info);
                // A null or empty msg shows "加载中".
                tvInfo.setText(!TextUtils.isEmpty(msg) ? msg : "加载中");
            }
        });
    }

    /**
     * The scratch cards stay hidden until this run's area check has found a safe area.
     */
    public static boolean isHiddenChannel(SEApplication app) {
        return !app.inSafeArea;
    }
}
