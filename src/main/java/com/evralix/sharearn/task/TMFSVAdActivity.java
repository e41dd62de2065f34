/*
 * Shows a full-screen style ad fetched through ApiRepository.loadStyleAd, either as a video on a
 * SurfaceView (type 104) or as a static completion panel with a 15-second countdown (types 102,
 * 103 and 105). loadAd hands the entity to onAdLoaded, which fills the views and then starts
 * either the surface and video path or the completion path. Both paths run progressRunnable on the
 * main-thread handler to count the skip label down to X, and only after that can the skip view
 * finish the activity with RESULT_OK and post AdCompleteEvent. The action buttons report to
 * AdManager and then open the advertised package, download and install its APK through
 * FileDownloader, or open a web page. Install broadcasts and onResume then launch the app, while
 * playPosition, duration and adType are shared by the player callbacks, the countdown and the skip
 * handler.
 */
package com.evralix.sharearn.task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tendcloud.tenddata.TCAgent;
import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.api.event.AdCompleteEvent;
import com.evralix.sharearn.util.CommonUtil;
import com.evralix.sharearn.util.EffectPlayer;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.common.IADWebviewActivity;

import java.io.File;
import java.io.IOException;

import org.jdeferred.FailCallback;
import org.greenrobot.eventbus.EventBus;

public class TMFSVAdActivity extends BaseActivity {
    private Handler handler;
    private AdManager adManager;
    private StyleAdEntity adEntity;
    private MediaPlayer mediaPlayer;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver installReceiver;
    /**
     * Defaults to 104, the video path; onInit overwrites it from EXTRA_AD_TYPE with the same
     * default, and every branch compares against these literal values.
     */
    private int adType = 104;
    /**
     * Milliseconds reached so far: read from the player for video, otherwise advanced by 1000 per
     * countdown tick, and saved when the surface is destroyed so playback resumes there.
     */
    private int playPosition = 0;
    /**
     * Total length in milliseconds: the prepared video's duration, or fixed at 15000 by
     * showCompleteView for the non-video types.
     */
    private int duration = 0;
    /**
     * Guards onResume so the installed app is launched automatically at most once per activity
     * instance.
     */
    private boolean launched = false;

    @BindView(R.id.fsv_ad_loading)
    ProgressBar adLoading;
    @BindView(R.id.fsv_ad_group)
    ViewGroup adGroup;
    @BindView(R.id.fsv_ad_surface)
    SurfaceView adSurface;
    @BindView(R.id.fsv_ad_icon_top)
    ImageView adIconTop;
    @BindView(R.id.fsv_ad_icon)
    ImageView adIcon;
    @BindView(R.id.fsv_ad_skip)
    TextView adSkip;
    @BindView(R.id.fsv_ad_title)
    TextView adTitle;
    @BindView(R.id.fsv_ad_subtitle)
    TextView adSubtitle;
    @BindView(R.id.fsv_ad_action)
    TextView adAction;
    @BindView(R.id.fsv_complete_group)
    ViewGroup adCompleteGroup;
    @BindView(R.id.fsv_complete_icon)
    ImageView adCompleteIcon;
    @BindView(R.id.fsv_complete_title)
    TextView adCompleteTitle;
    @BindView(R.id.fsv_complete_subtitle)
    TextView adCompleteSubtitle;
    @BindView(R.id.fsv_complete_action)
    TextView adCompleteAction;

    // Updates the skip countdown once per second until less than a second remains
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // For video the position comes from the player; otherwise each tick assumes exactly
            // one second has passed. Example, non-video with duration 15000: the ticks give 1000,
            // 2000 and so on, so remaining 14000 shows 14. When playPosition reaches 14000,
            // remaining is 1000, which is not above 1000, so the label becomes X and rescheduling
            // stops.
            playPosition = adType == 104 ? mediaPlayer.getCurrentPosition() : playPosition + 1000;
            // abs keeps the value non-negative if the position passes duration; for example,
            // position 15200 with duration 15000 gives 200 and falls to the X branch.
            int remaining = Math.abs(duration - playPosition);
            if (remaining > 1000) {
                // Integer division truncates, so 14999 ms shows 14.
                adSkip.setText(String.format("%d", remaining / 1000));
                handler.postDelayed(this, 1000);
            } else {
                // No further post is made, so the loop ends here; X is also the marker
                // onUserAction checks before allowing a non-video skip.
                adSkip.setText("X");
            }
        }
    };

    /**
     * A null context is ignored silently; the type travels as EXTRA_AD_TYPE and is read back in
     * onInit.
     */
    public static void start(Context context, int adType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, TMFSVAdActivity.class);
        intent.putExtra("EXTRA_AD_TYPE", adType);
        context.startActivity(intent);
    }

    /**
     * Reports activation to AdManager before launching; any failure, including a package with no
     * launch intent, is swallowed.
     */
    private void openApp(StyleAdEntity tmAdEntity) {
        try {
            TCAgent.onEvent(this, "TM_AD_ACTIVE");
            adManager.onAdAppActive(tmAdEntity);
            Intent intent = getPackageManager().getLaunchIntentForPackage(tmAdEntity.mPkgName);
            startActivity(intent);
        } catch (Throwable throwable) {
            // launching the app is best effort
        }
    }

    /**
     * Registers a one-shot receiver for DownloadManager completion that unregisters itself on the
     * first broadcast it gets and acts only if the id matches. On a match it reports success with
     * a path under the public Downloads directory, starts listening for the install and opens the
     * installer.
     */
    private void listenDownloadComplete(long downloadId, StyleAdEntity tmAdEntity, String apkName) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unregisterReceiver(downloadReceiver);

                if (intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID) == downloadId) {
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                            Environment.DIRECTORY_DOWNLOADS + File.separator + apkName;
                    ToastHelper.showToast("应用广告下载成功上报");
                    adManager.onAdAppDownloadSucceed(tmAdEntity, filePath);
                    listenPackageInstall(tmAdEntity);
                    CommonUtil.openApkInstaller(TMFSVAdActivity.this, filePath);
                }
            }
        };
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * Watches PACKAGE_ADDED and PACKAGE_REPLACED with the package data scheme, so the intent data
     * is a package: URI. When the package equals the current ad's package, the buttons are
     * relabelled, the install is reported, the receiver is removed and the app is launched.
     */
    private void listenPackageInstall(StyleAdEntity tmAdEntity) {
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction("android.intent.action.PACKAGE_ADDED");
        installFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        installFilter.addDataScheme("package");
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getDataString();
                // Strips the "package:" prefix, so package:com.example.app becomes com.example.app
                // and can be compared with mPkgName.
                packageName = packageName.substring("package:".length(), packageName.length());
                if (packageName != null && packageName.equals(adEntity.mPkgName)) {
                    adAction.setText("打开");
                    adCompleteAction.setText("打开");
                    unregisterReceiver(installReceiver);
                    TCAgent.onEvent(TMFSVAdActivity.this, "TM_AD_INSTALL");
                    adManager.onAdAppInstall(tmAdEntity);
                    openApp(tmAdEntity);
                }
            }
        };
        registerReceiver(installReceiver, installFilter);
    }

    /**
     * Any load failure shows a toast and closes the activity; the throwable itself is not
     * inspected.
     */
    private void onLoadFailed(Throwable throwable) {
        ToastHelper.showToast("暂无广告");
        finish();
    }

    /**
     * View work goes through runOnUiThread so it runs on the main thread whatever thread delivers
     * the result.
     */
    private void onAdLoaded(StyleAdEntity tmAdEntity) {
        Log.i(TAG, "getTMAd return:" + tmAdEntity.toString());
        adEntity = tmAdEntity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdInfo();
                // The video type waits for the surface before playing; the other types show the
                // completion panel and its timed countdown at once.
                if (adType == 104) {
                    setupSurface();
                } else {
                    showCompleteView();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tm_fsv_activity;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // A missing extra falls back to the video type 104.
        adType = getIntent().getIntExtra("EXTRA_AD_TYPE", 104);
        adManager = ManagerCreator.getManager(AdManager.class);
        // Bound to the main looper so progressRunnable can touch the views.
        handler = new Handler(getMainLooper());
        mediaPlayer = new MediaPlayer();
        // Size changes re-fit the surface to the video's aspect ratio.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                adjustVideoSize();
            }
        });
        // When playback ends the label becomes X and the completion panel appears; the player is
        // then not playing, so a skip click is accepted.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                adSkip.setText("X");
                showCompleteView();
            }
        });
    }


    @Override
    protected void loadAd() {
        super.loadAd();
        // done feeds onAdLoaded and fail feeds onLoadFailed; the cast selects the FailCallback
        // overload for the lambda.
        ApiRepository.loadStyleAd(adType).done(tmAdEntity -> onAdLoaded(tmAdEntity)).fail((FailCallback<Throwable>) throwable -> {
            onLoadFailed(throwable);
        });
    }

    /**
     * Resets the player, loads adEntity.mVideoUrl and resumes at position, so adEntity must
     * already be set by onAdLoaded. An IOException from setDataSource is only printed, leaving no
     * playback and no countdown.
     */
    protected void playVideo(final int position) {
        try {
            Log.i(TAG, String.format("playVideo:%d", position));
            mediaPlayer.reset();
            mediaPlayer.setDataSource(adEntity.mVideoUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // duration is taken at prepare time so the countdown has its end point before
                    // the first tick.
                    duration = mediaPlayer.getDuration();
                    if (position > 0) {
                        Log.i(TAG, String.format("seekTo:%d", position));
                        mediaPlayer.seekTo(position);
                    }
                    mediaPlayer.start();
                    // The countdown starts only once playback has started.
                    handler.post(progressRunnable);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the download start, then fetches mDownloadUrl with FileDownloader into the external
     * storage root. On completion it reports success with the actual target path, starts the
     * install listener and opens the installer; all the other callbacks do nothing.
     */
    public void downloadApk(StyleAdEntity tmAdEntity, String notificationTitle, String notificationDescription) {
        Log.i(TAG, "downloadApk");
        ToastHelper.showToast("正在下载，请稍候...");
        TCAgent.onEvent(this, "TM_AD_DOWNLOAD");
        adManager.onAdAppDownloadStart(tmAdEntity);

        // A timestamp prefix before the URL's MD5 gives each attempt a fresh file name, so
        // repeated clicks do not write to the same file.
        String fileName = System.currentTimeMillis() + "_" + CommonUtil.getMd5(tmAdEntity.mDownloadUrl) + ".apk";
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;

        FileDownloader.getImpl().create(tmAdEntity.mDownloadUrl)
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) throws Throwable {
                        super.blockComplete(task);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        TCAgent.onEvent(TMFSVAdActivity.this, "TM_AD_DOWNLOAD_SUCCESS");
                        adManager.onAdAppDownloadSucceed(tmAdEntity, task.getTargetFilePath());
                        listenPackageInstall(tmAdEntity);
                        CommonUtil.openApkInstaller(TMFSVAdActivity.this, task.getTargetFilePath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }


    /**
     * Fits the video inside the surface's current box while keeping its aspect ratio, then fixes
     * the holder size to the result. Example: a 1080x1920 box with a 1280x720 video gives hf 0.84
     * and vf 2.67. Because hf is the smaller, the height is recomputed as 1080 / 1.78 = 607,
     * giving 1080x607.
     */
    protected void adjustVideoSize() {
        int videoWidth, videoHeight;
        int w = adSurface.getWidth();
        int h = adSurface.getHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        Log.i(TAG, String.format("startVideoPlayback @ %d - video %dx%d - box %dx%d", playPosition, videoWidth, videoHeight, w, h));

        float hf = (float) w / (float) videoWidth;
        float vf = (float) h / (float) videoHeight;
        float ratio = (float) videoWidth / (float) videoHeight;
        if (hf > vf) {
            w = (int) ((float) h * ratio);
        } else {
            h = (int) ((float) w / ratio);
        }
        Log.i(TAG, String.format("Scaled to %dx%d", w, h));
        adSurface.getHolder().setFixedSize(w, h);
    }

    /**
     * Left empty, so the back key does nothing here; only the skip view finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Stops the countdown, releases AdManager and the player, and removes whichever receivers were
     * created; the overridden unregisterReceiver absorbs the error when a receiver has already
     * removed itself.
     */
    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacks(progressRunnable);
        if (adManager != null)
            adManager.release();
        if (installReceiver != null)
            unregisterReceiver(installReceiver);
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For app ads, coming back (for example from the installer) with the package now present
        // launches the app once, guarded by launched.
        if (adEntity != null && adEntity.mAdType == StyleAdEntity.AD_TYPE.APP) {
            if (CommonUtil.checkPackageInstalled(this, adEntity.mPkgName) && !launched) {
                openApp(adEntity);
                launched = true;
            }
        }
    }

    @OnClick({R.id.fsv_ad_action, R.id.fsv_complete_action, R.id.fsv_ad_skip})
    public void onUserAction(View view) {
        // Both action views report a click and then open or download the app, or open mJumpUrl in
        // IADWebviewActivity for web ads; any other ad type only reports the click.
        if (view.getId() == R.id.fsv_ad_action || view.getId() == R.id.fsv_complete_action) {
            TCAgent.onEvent(this, "TM_AD_CLICK");
            adManager.onAdClick(adEntity);
            if (adEntity.mAdType == StyleAdEntity.AD_TYPE.APP) {
                if (CommonUtil.checkPackageInstalled(this, adEntity.mPkgName)) {
                    openApp(adEntity);
                } else {
                    downloadApk(adEntity, "下载应用", "广告应用");
                }
            } else if (adEntity.mAdType == StyleAdEntity.AD_TYPE.H5) {
                IADWebviewActivity.start(this, adEntity.mJumpUrl);
            }
        } else if (view.getId() == R.id.fsv_ad_skip) {
            Intent intent;
            // For video, the skip is refused while the player is still playing; after completion
            // it posts AdCompleteEvent.
            if (adType == 104) {
                if (mediaPlayer.isPlaying()) {
                    return;
                }
                EventBus.getDefault().post(new AdCompleteEvent());
                intent = new Intent();
            } else {
                // Non-video skips require the countdown to have reached X, and they stop the sound
                // started by showCompleteView before finishing.
                if (adSkip.getText().equals("X")) {
                    EffectPlayer.getInstance(this).stop();
                    EventBus.getDefault().post(new AdCompleteEvent());
                    intent = new Intent();
                } else {
                    return;
                }
            }
            // The caller gets the ad type back together with RESULT_OK.
            intent.putExtra("EXTRA_AD_TYPE", adType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Registration errors are swallowed and returned as a null sticky intent, so callers never see
     * an exception from registering.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Throwable throwable) {
            // registration failures are ignored
        }
        return null;
    }

    /**
     * Makes a repeated unregistration harmless, which onDestroy and the self-removing receivers
     * rely on.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable throwable) {
            // the receiver may already be unregistered
        }
    }

    /**
     * Reports the display, hides the spinner and fills both the in-video panel and the completion
     * panel from the same entity. The first panel's texts are concatenated with an empty string,
     * which turns a null field into the text null; the completion panel gets the values as they
     * are.
     */
    private void showAdInfo() {
        TCAgent.onEvent(this, "TM_AD_DISPLAY");
        adManager.onAdDisplay(adEntity);
        adLoading.setVisibility(View.GONE);
        Glide.with(this).load(adEntity.mIconUrl)

                .into(adIconTop);
        Glide.with(this).load(adEntity.mIconUrl)

                .into(adIcon);
        adTitle.setText("" + adEntity.mMainTitle);
        adSubtitle.setText("" + adEntity.mSubTitle);
        adAction.setText("" + adEntity.mBtnText);
        adGroup.setVisibility(View.VISIBLE);
        Glide.with(this).load(adEntity.mIconUrl).into(adCompleteIcon);
        adCompleteTitle.setText(adEntity.mMainTitle);
        adCompleteSubtitle.setText(adEntity.mSubTitle);
        adCompleteAction.setText(adEntity.mBtnText);
    }

    /**
     * Ties playback to the surface lifetime. Creation attaches the display and starts or resumes
     * from playPosition, while destruction saves the position and stops, so returning to the
     * activity resumes where it left off.
     */
    private void setupSurface() {
        adSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
                if (!mediaPlayer.isPlaying()) {
                    playVideo(playPosition);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer.isPlaying()) {
                    playPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                }
            }
        });
    }

    /**
     * For types 102, 103 and 105, starts the effect sound and a fixed 15-second countdown; type
     * 104 reaches here after the video ends and only shows the panel. The action button then
     * wobbles indefinitely.
     */
    private void showCompleteView() {
        if (adType == 103
                || adType == 105
                || adType == 102) {
            EffectPlayer.getInstance(this).play();
            duration = 15000;
            handler.post(progressRunnable);
        }
        adCompleteGroup.setVisibility(View.VISIBLE);
        ObjectAnimator animator = CommonUtil.createWobbleAnimator(adCompleteAction, 1.0F);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
