/*
 * Shared base for the coral ads. It fetches an ad of the subclass's type from ApiRepository, turns
 * the typed payload back into JSON and hands it to onDataReceived, which subclasses override to
 * parse and display it. While the ad is showing, subclasses call the report helpers; each sends
 * one numeric phase code with the ad id and stat context, and some also set the clicked, rewarded
 * and loading flags. reportClose() is where the AdCallback learns whether a reward was earned. T
 * is the payload type and P is the concrete subclass, which the fluent setters return.
 */
package com.evralix.sharearn.ad.coral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Response;

import com.google.gson.Gson;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.resp.TzAdBase;
import com.evralix.sharearn.api.resp.TzReportResult;
import com.evralix.sharearn.common.IADWebviewActivity;
import com.evralix.sharearn.util.CommonUtil;
import com.evralix.sharearn.util.ToastHelper;

import java.lang.ref.WeakReference;

public abstract class CoralAdBase<T, P> implements ProgressListener {

    /**
     * A weak reference does not stop the Activity from being collected, so each accessor below
     * checks for a cleared reference.
     */
    protected WeakReference<Activity> activityRef;
    protected AdCallback callback;
    protected T data;
    /**
     * Set only by reportReward(); reportClose() passes it to onRewardResult.
     */
    protected boolean rewarded;
    /**
     * True once a jump URL was opened, a download finished or a reward was earned; reportClose()
     * only notifies the callback when this is set.
     */
    protected boolean clicked;
    /**
     * True from reportDownloadStart() until reportDownloadDone(), resetDownloading() or a progress
     * of -1; subclasses use it to block closing mid-download.
     */
    protected boolean loading;
    /**
     * Replaces the default no-ad toast text; null or empty falls back to the built-in text.
     */
    protected String emptyMessage;
    protected String slotId;

    public CoralAdBase(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    protected abstract int getAdId();

    protected abstract int getAdType();

    protected abstract int[] getStatCtx();

    /**
     * The stored string is what load() passes to CommonUtil.showLoadingWithMessage. The unchecked
     * cast to P holds because each subclass names itself as P.
     */
    public P setLoadingTip(String slotId) {
        this.slotId = slotId;
        return (P) this;
    }

    public P setFailTip(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return (P) this;
    }

    /**
     * Null once the Activity is gone; onDataReceived treats that as no ad.
     */
    protected Context getContext() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * A null callback behaves like the default AdCallback, with both the loading dialog and the
     * toast shown. Only an HTTP success with a non-null body and code 200 counts as an ad;
     * anything else, including onFailure, dismisses the loading, may toast and calls onEmpty().
     */
    public void load(final AdCallback callback) {
        this.callback = callback;
        if (callback == null || callback.shouldShowLoading()) {
            CommonUtil.showLoadingWithMessage(getContext(), slotId);
        }
        ApiRepository.pullAdInfo(getAdType(), new TypedCallback<TzAdBase<T>>() {
            @Override
            public void onSuccess(Response response, TzAdBase<T> result) {
                if (callback == null || callback.shouldShowLoading()) {
                    CommonUtil.dismissLoading();
                }
                if (response.isSuccessful() && result != null && result.code == 200) {
                    // Re-serialises the payload so that each subclass can parse it into its own
                    // concrete class with its own Gson call.
                    String content = new Gson().toJson(result.data);
                    CoralAdBase.this.onDataReceived(content);
                    return;
                }
                if (callback == null || callback.shouldShowToast()) {
                    ToastHelper.show(TextUtils.isEmpty(emptyMessage) ? "暂无广告" : emptyMessage);
                }
                if (callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception t) {
                if (callback == null || callback.shouldShowLoading()) {
                    CommonUtil.dismissLoading();
                }
                if (callback == null || callback.shouldShowToast()) {
                    ToastHelper.show(TextUtils.isEmpty(emptyMessage) ? "暂无广告" : emptyMessage);
                }
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * Base check: false for empty content or a lost Activity. Subclasses call this first and stop
     * when it returns false.
     */
    protected boolean onDataReceived(String content) {
        if (TextUtils.isEmpty(content) || getContext() == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onProgress(int progress) {
        // -1 is the value the subclasses treat as a failed download; it ends the loading state,
        // and other values leave it unchanged.
        if (progress == -1) {
            loading = false;
        }
    }

    /**
     * A download link wins over jumpUrl, and DownloadInstaller gets this object as its progress
     * listener. Only the jumpUrl branch sets clicked here; for downloads reportDownloadDone() sets
     * it. With both empty nothing happens.
     */
    protected void openTarget(String downloadLink, String jumpUrl, String caption, String description, String packageName) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (!TextUtils.isEmpty(downloadLink)) {
            new DownloadInstaller(activity, this, downloadLink, caption, description, packageName).start();
        } else if (!TextUtils.isEmpty(jumpUrl)) {
            clicked = true;
            IADWebviewActivity.start(activity, jumpUrl, false);
        }
    }

    protected boolean isInstalled(String packageName) {
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        return DownloadInstaller.isInstalled(activityRef.get(), packageName);
    }

    protected void reportShow() {
        report(3);
    }

    protected void reportClick() {
        report(4);
    }

    protected void reportDownloadStart() {
        loading = true;
        report(5);
    }

    /**
     * Ends loading and marks the ad as interacted with, so the later close reports a result.
     */
    protected void reportDownloadDone() {
        loading = false;
        report(6);
        clicked = true;
    }

    protected void resetDownloading() {
        loading = false;
    }

    /**
     * The only place rewarded becomes true; it also sets clicked, so reportClose() will pass true
     * on.
     */
    protected void reportReward() {
        report(7);
        clicked = true;
        rewarded = true;
    }

    protected void reportCtaClick() {
        report(8);
    }

    protected void reportClose() {
        report(9);
        // Without a prior jump, finished download or reward, the callback hears nothing on close.
        if (callback != null && clicked) {
            callback.onRewardResult(rewarded);
        }
    }

    protected void reportOpen() {
        report(10);
    }

    protected void reportInstall() {
        report(11);
    }

    /**
     * Results are only logged, so a failed report never changes the ad flow. The ad id and stat
     * context are read when sending; in CoralCardAd, calls made before data arrives send 0 and
     * null.
     */
    private void report(final int phase) {
        ApiRepository.reportAd(getAdId(), phase, getStatCtx(), new TypedCallback<TzReportResult>() {
            @Override
            public void onSuccess(Response response, TzReportResult result) {
                if (response.isSuccessful() && result != null) {
                    Log.d("CoralBase_report", "onSuccess: phase=" + phase + "," + result);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception t) {
                Log.e("CoralBase_report", "onFailure: phase=" + phase + "," + t.getMessage());
            }
        });
    }

    public void onRelease() {
    }

    /**
     * Default callback: every hook does nothing and both should methods return true, so callers
     * override only what they need.
     */
    public static class AdCallback {

        public boolean shouldShowLoading() {
            return true;
        }

        public boolean shouldShowToast() {
            return true;
        }

        public void onEmpty() {
        }

        public void onRewardResult(boolean rewarded) {

        }

        public void onResult(boolean rewarded) {
        }

        public void onCompleted(boolean rewarded) {
        }
    }
}
