/*
 * Shows one app-trial reward task, works out from the task app's install state and a stored claim
 * time which step the user is at, and makes the single confirm button act on that step. onResume
 * recomputes mAppStatus and the button text every time the screen comes back. onAppLMConfirm
 * branches on mAppStatus: it downloads and installs the APK, launches the app, opens StarDialog,
 * or does nothing. iAmFan is the FanListener callback handed to StarDialog. It asks the server for
 * the reward and, on success, stores the claim time under "APP_LM_" plus the task id. coolingR
 * reads that same key to count down until 24 hours have passed since that claim.
 */
package com.evralix.sharearn.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.TaskApp;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.RewardAppResponse;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.StarDialog;
import com.evralix.sharearn.base.StarResultActivity;
import com.evralix.sharearn.base.UIToastUtil;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.StringUtil;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class AppLMDetailActivity extends BaseActivity implements StarDialog.FanListener {

    /**
     * Millisecond units for the 3-minute trial check and the 24-hour cooldown; for example
     * MILLS_PER_HOUR is 60 * 60 * 1000 = 3,600,000.
     */
    public static final int MILLS_PER_SEC = 1000;
    public static final int MILLS_PER_MIN = 60 * MILLS_PER_SEC;
    public static final int MILLS_PER_HOUR = 60 * MILLS_PER_MIN;

    /**
     * Step codes held in mAppStatus: onResume assigns one and onAppLMConfirm compares against them
     * by value.
     */
    static int APP_NOT_INSTALLED = 0;
    static int APP_INSTALLED_BEFORE = 1;
    static int APP_LM_NOT_READY = 2;
    static int APP_LM_READY = 3;
    static int APP_LM_COOLING = 4;
    static int APP_LM_LAUNCH_APP = 5;

    /**
     * Holds this value until onResume computes the real step.
     */
    private int mAppStatus = APP_NOT_INSTALLED;

    /**
     * The task passed in through enter(); if the extra is missing, init shows a toast and finishes
     * the activity.
     */
    private TaskApp mAppLM;

    @BindView(R.id.page_title)
    TextView mTitle;

    @BindView(R.id.app_name)
    TextView mAppName;

    @BindView(R.id.app_poster)
    ImageView mAppPoster;

    @BindView(R.id.app_lm_confirm)
    TextView mLmConfirm;

    /**
     * Puts the task in as a Serializable extra under "extra_app_lm", the key init reads back; a
     * null context starts nothing.
     */
    public static void enter(Context context, TaskApp app) {
        if (context != null) {
            Intent targetActivity = new Intent(context, AppLMDetailActivity.class);
            targetActivity.putExtra("extra_app_lm", app);
            context.startActivity(targetActivity);
        }
    }

    /**
     * Created with the looper of the thread that builds the activity, so coolingR's reposts run
     * there and can update the button.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.app_lm_detail_act;
    }

    private DecimalFormat dfmoney = new DecimalFormat("##0.00");
    /**
     * Pads whole numbers to at least two digits, so 5 is shown as "05" in the countdown.
     */
    private DecimalFormat df = new DecimalFormat("#00");

    /**
     * One dialog shared by every download started from this screen; created in initWidget.
     */
    private DownloadDialog downloadDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black_30));
        mAppLM = (TaskApp) getIntent().getSerializableExtra("extra_app_lm");
        if (mAppLM == null) {
            UIToastUtil.toast(this, "红包丢了");
            finish();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitle.setText(mAppLM.title);
        Glide.with(mContext)
                .load(mAppLM.mIconBig)
                .into(mAppPoster);
        mAppName.setText(mAppLM.title);

        downloadDialog = new DownloadDialog(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An install older than this app's own install counts as installed before, and it cannot
        // earn the reward.
        if (ApplicationUtil.isAppInstalled(mContext, mAppLM.mPackageName)) {
            if (ApplicationUtil.getAppInstallTime(mAppLM.mPackageName) < ApplicationUtil.getAppInstallTime(ApplicationUtil.getPackageName())) {
                mAppStatus = APP_INSTALLED_BEFORE;
            } else {
                // The trial needs more than 3 minutes (180,000 ms) since the task app was
                // installed; Math.abs makes the elapsed time positive whichever clock is ahead.
                if (Math.abs(System.currentTimeMillis() - ApplicationUtil.getAppInstallTime(mAppLM.mPackageName)) > 3 * MILLS_PER_MIN) {
                    // A stored 0 means no claim is recorded: either there was never a claim, or
                    // the relaunch branch of onAppLMConfirm reset it.
                    long lastLM = BaseApplication.get("APP_LM_" + mAppLM.id, 0l);
                    if (lastLM == 0) {
                        mLmConfirm.setText("领取红包");
                        mAppStatus = APP_LM_READY;
                    } else {
                        // More than 24 hours (86,400,000 ms) since the last claim allows another
                        // trial; otherwise the countdown starts. removeCallbacks before post stops
                        // repeated resumes from running two countdown loops.
                        if (System.currentTimeMillis() - lastLM > 24 * MILLS_PER_HOUR) {
                            mLmConfirm.setText("再次试用 领取红包");
                            mAppStatus = APP_LM_LAUNCH_APP;
                        }else {
                            mAppStatus = APP_LM_COOLING;
                            mHandler.removeCallbacks(coolingR);
                            mHandler.post(coolingR);
                        }
                    }
                } else {
                    mLmConfirm.setText("注册试用3分钟");
                    mAppStatus = APP_LM_NOT_READY;
                }
            }
        } else {
            mLmConfirm.setText("注册试用3分钟");
            mAppStatus = APP_NOT_INSTALLED;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden; onResume restarts it if the cooldown is
        // still running.
        mHandler.removeCallbacks(coolingR);
    }

    /**
     * Redraws the remaining cooldown each second from the stored claim time. Example: a claim 1 h
     * 30 min 15 s ago leaves 86,400,000 - 5,415,000 = 80,985,000 ms, which is shown as 22:29:45.
     */
    private Runnable coolingR = new Runnable() {
        @Override
        public void run() {
            long lmLast = BaseApplication.get("APP_LM_" + mAppLM.id, 0l);
            long timeToElapse = 24*MILLS_PER_HOUR - (System.currentTimeMillis() - lmLast);
            if (timeToElapse > 0) {
                long remainingHours = 0;
                long remainingMins = 0;
                long remainingSecs = 0;
                if (timeToElapse > 0) {
                    remainingHours = timeToElapse/MILLS_PER_HOUR;
                    remainingMins = (timeToElapse%MILLS_PER_HOUR)/(MILLS_PER_MIN);
                    remainingSecs = (timeToElapse%MILLS_PER_MIN)/MILLS_PER_SEC;
                }
                mLmConfirm.setText(String.format("再次领取 倒计时%s:%s:%s",
                        df.format(remainingHours),
                        df.format(remainingMins),
                        df.format(remainingSecs)));
                mLmConfirm.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
                // Reschedules itself; the loop ends only through the else branch or when onPause
                // removes it.
                mHandler.postDelayed(this, 1000);
            } else {
                mLmConfirm.setText("再次试用 领取红包");
                mLmConfirm.setBackgroundResource(R.drawable.bg_selector_yellow_rr);
            }
        }
    };

    @OnClick(R.id.action_left)
    public void navigate() {
        onBackPressed();
    }

    @OnClick(R.id.app_lm_confirm)
    public void onAppLMConfirm() {
        if (mAppStatus == APP_NOT_INSTALLED) {
            // The path comes from the MD5 of the link plus the task id, so one task always maps to
            // one cached file, and downloadFile installs an existing file without fetching it
            // again.
            String urlMd5 = StringUtil.getMd5Value((mAppLM.mApkLink + mAppLM.id));
            downloadFile(mAppLM.mApkLink, getExternalCacheDir().toString() + urlMd5 + ".apk");
        } else if(mAppStatus == APP_LM_NOT_READY) {
            ApplicationUtil.launchApp(mAppLM.mPackageName);
        } else if (mAppStatus == APP_INSTALLED_BEFORE) {
            UIToastUtil.toast(mContext, "您已安装,请先卸载后再来", Toast.LENGTH_SHORT);
        } else if(mAppStatus == APP_LM_READY) {
            StarDialog starDialog = new StarDialog(mContext, this);
            starDialog.show();
        } else if(mAppStatus == APP_LM_COOLING) {
            // still cooling down, nothing to do
        } else if (mAppStatus == APP_LM_LAUNCH_APP) {
            // Clearing the stored time to 0 means that the next onResume, once the 3-minute check
            // passes, finds no claim and sets APP_LM_READY.
            ApplicationUtil.launchApp(mAppLM.mPackageName);
            BaseApplication.set("APP_LM_" + mAppLM.id, 0l);
        }
    }

    @Override
    public void iAmFan() {
        showLoadingMask();
        // The claim time is stored, which starts the 24-hour cooldown, only when the HTTP response
        // succeeds and result.error is 0. Any other reply just hides the mask without a message.
        QianBabyApi.rewardApp(String.valueOf(mAppLM.id), new ResultCallback<RewardAppResponse>() {
            @Override
            public void onSuccess(Response response, RewardAppResponse result) {
                if (response.isSuccessful() && result.error == 0) {
                    StarResultActivity.enter(mContext, result.prize + "金币");
                    BaseApplication.set("APP_LM_" + mAppLM.id, System.currentTimeMillis());
                    finish();
                }
                hideLoadingMask();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                UIToastUtil.toast(mContext, "请检查网络设置");
                hideLoadingMask();
            }
        });
    }

    private void downloadFile(String src, String dest) {
        Uri downloadUri = Uri.parse(src);
        Uri destinationUri = Uri.parse(dest);
        final Uri installUri = Uri.parse("file://"+dest);
        File file = new File(dest);
        if (file.exists()) {
            ApplicationUtil.installApp(installUri, mContext);
        } else {

            downloadDialog.show();
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(this).setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {
                            Log.e("==downLoad==", "complete");
                            // Dismisses before installing, so the dialog is gone whether or not
                            // the install screen opens.
                            downloadDialog.dismiss();
                            ApplicationUtil.installApp(installUri, mContext);
                        }

                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            downloadDialog.dismiss();
                            UIToastUtil.toast(mContext, "下载失败,请检查网络设置");
                        }

                        public void onProgress(int id, long totalBytes, long downlaodedBytes, int progress) {
                            downloadDialog.updateProgress(progress);
                        }
                    });
            // A new manager is created for each download; the request's listener alone drives the
            // dialog and the install.
            ThinDownloadManager downloadManager = new ThinDownloadManager();
            downloadManager.add(downloadRequest);
        }
    }
}
