/*
 * Shows a full-screen splash ad from one of two ad SDKs, GDT (`SplashAD`) or TT (`TTAdNative`),
 * then opens `MainActivity`. `initViews` first arms a 5-second fallback timer on `handler`. It
 * then either requests runtime permissions and loads GDT once they are granted, or, below Android
 * M, picks GDT or TT at random. A GDT no-ad answer falls back to TT. Every exit path ends in
 * `goToMain`, and the `isFinishing` guard there absorbs repeated calls. `adHandled` and
 * `wasStopped` decide whether the timer or a later `onResume` may still leave the screen.
 */
package com.evralix.sharearn.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.TTAdInitializer;
import com.evralix.sharearn.util.CommonUtil;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements SplashADListener {
    private static final String TAG = "SplashActivity";
    private static final int SKIP_FLAG = 1;

    /**
     * Holds only the fallback timer posted in `initViews`, so each
     * `removeCallbacksAndMessages(null)` in this class cancels that timer.
     */
    private Handler handler = new Handler();
    /**
     * Used both as the fallback timer delay and as the timeout handed to the TT `loadSplashAd`
     * call.
     */
    private static final int TIMEOUT_MS = 5 * 1000;
    /**
     * The `%d` is filled with whole seconds remaining by `onADTick`.
     */
    private static final String skipTextFormat = "跳过%d";
    /**
     * Set only by the TT listener callbacks; the fallback timer calls `goToMain` only while this
     * is still false.
     */
    private boolean adHandled;
    /**
     * Becomes true at the first `onStop` and is never reset, so every later `onResume` leaves
     * straight for the main screen.
     */
    private boolean wasStopped = false;

    private SplashAD gdtSplashAd;
    private TTAdNative ttAdNative;
    @BindView(R.id.splash_container)
    ViewGroup mSplashContainer;
    @BindView(R.id.skip_view)
    TextView splashSkip;

    /**
     * Only constructs the GDT ad with the given container, skip view and listener; its outcome
     * arrives through the `SplashADListener` methods, and every caller passes this activity as
     * that listener.
     */
    private void loadGdtSplash(Activity activity, ViewGroup adContainer,
                               View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        gdtSplashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * A null context is ignored instead of throwing.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * An empty results array counts as all granted. `SEApplication.onPermissionsGranted` is called
     * only on the true path, so callers get that side effect just by checking.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults)
            if (result == PackageManager.PERMISSION_DENIED)
                return false;
        SEApplication.onPermissionsGranted();
        return true;
    }


    /**
     * Several callbacks (timer, dismiss, skip, time-over, error) can each reach here; once
     * `finish` has run, `isFinishing` turns later calls into no-ops, so `MainActivity` is started
     * once.
     */
    private void goToMain() {
        if (isFinishing()) return;
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /**
     * Only permissions not yet granted are requested, so a repeat visit with everything granted
     * skips the dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRuntimePermissions() {
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // With nothing missing, the same grant hook and GDT load run as after a successful
        // request, so both routes reach the same state.
        if (permissions.size() == 0) {
            SEApplication.onPermissionsGranted();
            loadGdtSplash(this, mSplashContainer, splashSkip, "YOUR_GDT_APP_ID",
                    "YOUR_GDT_SPLASH_POS_ID", this, 0);
        } else {
            String[] apps = new String[permissions.size()];
            permissions.toArray(apps);
            // Request code 1024 is the value `onRequestPermissionsResult` checks before loading
            // the ad.
            requestPermissions(apps, 1024);
        }
    }

    /**
     * Requests a TT splash sized 1080x1920; the `TIMEOUT_MS` passed at the end bounds the SDK
     * wait, and `onError` and `onTimeout` both leave for the main screen.
     */
    private void loadTtSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String messageId) {
                // Marking the ad handled makes the still-armed fallback timer a no-op.
                adHandled = true;
                goToMain();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // The fallback timer is cancelled here. From now on, leaving depends on onAdSkip
                // or onAdTimeOver, or on an answer that brings no ad.
                adHandled = true;
                handler.removeCallbacksAndMessages(null);
                // A load with no ad object leaves at once, because the timer was just cancelled
                // and nothing else would move on.
                if (ad == null) {
                    goToMain();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The TT view is showing, so this activity's own skip label, which only
                        // `onADTick` fills, is hidden.
                        splashSkip.setVisibility(View.GONE);
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        goToMain();
                    }
                });
            }

            @Override
            @MainThread
            public void onTimeout() {
                adHandled = true;
                goToMain();
            }
        }, TIMEOUT_MS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_act;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // `loadTtSplashAd` dereferences `ttAdNative`, so this must have run before any TT request
        // is made.
        ttAdNative = TTAdInitializer.getAdManager().createAdNative(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 超时仍未处理广告则直接进入主页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adHandled) {
                    goToMain();
                }

            }
        }, TIMEOUT_MS);
        // From Android M upward the first source is always GDT after permissions; TT then appears
        // only through `onNoAD`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestRuntimePermissions();
        else {
            // 随机选择一个开屏广告来源
            int random = Math.abs(CommonUtil.random.nextInt() % 2);
            if (random == 0) {
                loadGdtSplash(this, mSplashContainer, splashSkip, "YOUR_GDT_APP_ID",
                        "YOUR_GDT_SPLASH_POS_ID", this, 0);
            } else if (random == 1) {
                loadTtSplashAd();
            }
        }
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "GDT:onADClicked");
    }

    @Override
    public void onADDismissed() {
        // GDT reports the end of the ad here, whether it was skipped or ran out.
        goToMain();
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADPresent() {
        Log.i(TAG, "GDT:onADPresent");
        TCAgent.onEvent(this, "GDT_SPLASH_PRESENT");
        StatService.trackCustomEvent(this, "GDT_SPLASH_PRESENT");
        // The GDT path never sets `adHandled`, so the timer is cancelled here so that the 5-second
        // fallback cannot cut a shown ad short; leaving then relies on `onADDismissed`.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onADTick(long millisUntilFinish) {
        // Rounds to the nearest second; for example 2600 ms left gives 2.6f, which rounds to 3 in
        // the label.
        splashSkip.setText(String.format(skipTextFormat, Math.round(millisUntilFinish / 1000f)));
        splashSkip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are reported as handled so they go no further; `onBackPressed` is also
        // empty.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg()));
        // A GDT failure is followed by one TT attempt, whose own error or timeout then leads to
        // the main screen.
        loadTtSplashAd();
    }

    @Override
    public void onRequestPermissionsResult(int currentRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(currentRequestCode, permissions, grantResults);
        // Both a different request code and any denied permission take the else branch.
        if (currentRequestCode == 1024
                && allPermissionsGranted(grantResults)) {
            loadGdtSplash(this, mSplashContainer, splashSkip, "YOUR_GDT_APP_ID",
                    "YOUR_GDT_SPLASH_POS_ID", this, 0);
        } else {
            // Sends the user to this app's system settings page. When they return, `onStop` has
            // set `wasStopped`, so `onResume` goes straight to the main screen.
            ToastHelper.showShortAtBottom("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
        }
    }

    @Override
    protected void onResume() {
        // For example, after a click opens another screen, or after a visit to settings, coming
        // back here cancels the timer and leaves rather than showing the splash again.
        if (wasStopped) {
            handler.removeCallbacksAndMessages(null);
            goToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set after `super.onStop` so that only a later `onResume` sees it.
        wasStopped = true;
    }
}
