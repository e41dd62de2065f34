/*
 * Runs a rewarded video ad. onDataReceived parses the JSON payload into the shared data field and,
 * if it has a video URL, registers itself with CoralVideoActivity and launches that activity. Each
 * report hook first runs the base class behavior, then sends the matching tracking URLs from
 * data.eventTracking as GET requests whose responses are not handled. Progress and reset events
 * from the base class are forwarded to an optional AdListener. The report hooks and
 * onVideoCompleted read data without a null check, so they rely on onDataReceived having parsed a
 * payload first.
 */
package com.evralix.sharearn.ad.coral;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.ApiClient;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.resp.TzAdRewardVideo;
import com.evralix.sharearn.util.ToastHelper;

public class CoralRewardVideo extends CoralAdBase<TzAdRewardVideo, CoralRewardVideo> {

    private AdListener listener;

    public CoralRewardVideo(Activity activity) {
        super(activity);
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    protected void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 1;
    }

    @Override
    protected int getAdId() {
        // Returns 0 until a payload has been parsed.
        return data == null ? 0 : data.adv_id;
    }

    @Override
    protected boolean onDataReceived(String value) {
        if (!super.onDataReceived(value)) {
            return false;
        }
        // Parsing only happens after the base class accepts the value, and the result replaces any
        // earlier ad held in data.
        data = new Gson().fromJson(value, TzAdRewardVideo.class);
        // With no video URL the ad counts as empty: a toast shows emptyMessage, or the built-in
        // default text when that is empty, and no activity is started.
        if (TextUtils.isEmpty(data.videoUrl)) {
            ToastHelper.show(TextUtils.isEmpty(emptyMessage) ? "暂无广告" : emptyMessage);
        } else if (getContext() != null && getContext() instanceof Activity) {
            // The listener is set statically before the launch so the new activity can reach this
            // instance; the whole ad object travels as the "ad" extra.
            CoralVideoActivity.setListener(this);
            Activity activity = (Activity) getContext();
            activity.startActivity(new Intent(activity, CoralVideoActivity.class).putExtra("ad", data));
        }
        // Returns true whenever the base check passed, including the empty-ad case.
        return true;
    }

    @Override
    protected int[] getStatCtx() {
        return data == null ? null : data.statCtx;
    }

    @Override
    protected void reportShow() {
        super.reportShow();
        // Before each exposure URL is requested, its __IMEI2__ placeholder is replaced with the
        // device IMEI from SEApplication.
        if (data.eventTracking != null && data.eventTracking.exposure != null
                && data.eventTracking.exposure.urls != null) {
            for (String url : data.eventTracking.exposure.urls) {
                ApiClient.get(url.replaceAll("__IMEI2__", SEApplication.getImei()), (TypedCallback) null);
            }
        }
    }

    @Override
    protected void reportClick() {
        super.reportClick();
        if (data.eventTracking != null && data.eventTracking.click != null
                && data.eventTracking.click.urls != null) {
            for (String url : data.eventTracking.click.urls) {
                ApiClient.get(url, (TypedCallback) null);
            }
        }
    }

    @Override
    protected void reportDownloadStart() {
        super.reportDownloadStart();
        if (data.eventTracking != null && data.eventTracking.startDownload != null
                && data.eventTracking.startDownload.urls != null) {
            for (String url : data.eventTracking.startDownload.urls) {
                // The action placeholder gets a code for each event: 30 here, 31 on download done,
                // 32 on reward, 399 on the install hook and 400 on video end.
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=30"), (TypedCallback) null);
            }
        }
    }

    @Override
    protected void reportDownloadDone() {
        super.reportDownloadDone();
        if (data.eventTracking != null && data.eventTracking.finishDownload != null
                && data.eventTracking.finishDownload.urls != null) {
            for (String url : data.eventTracking.finishDownload.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=31"), (TypedCallback) null);
            }
        }
    }

    @Override
    protected void resetDownloading() {
        super.resetDownloading();
        if (listener != null) {
            // Links the base reset to the listener's onFinished; DownloadInstaller triggers this
            // reset once the installer screen has been started.
            listener.onFinished();
        }
    }

    @Override
    protected void reportReward() {
        super.reportReward();
        if (data.eventTracking != null && data.eventTracking.finishInstall != null
                && data.eventTracking.finishInstall.urls != null) {
            for (String url : data.eventTracking.finishInstall.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=32"), (TypedCallback) null);
            }
        }
    }

    @Override
    protected void reportInstall() {
        super.reportInstall();
        if (data.eventTracking != null && data.eventTracking.videoPlayBegin != null
                && data.eventTracking.videoPlayBegin.urls != null) {
            for (String url : data.eventTracking.videoPlayBegin.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=399"), (TypedCallback) null);
            }
        }
    }

    protected void onVideoCompleted() {
        // Sets clicked before sending the play-end tracking, then reports false to the callback.
        clicked = true;
        if (data.eventTracking != null && data.eventTracking.videoPlayEnd != null
                && data.eventTracking.videoPlayEnd.urls != null) {
            for (String url : data.eventTracking.videoPlayEnd.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=400"), (TypedCallback) null);
            }
        }
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public interface AdListener {
        void onFinished();

        void onProgress(int progress);
    }
}
