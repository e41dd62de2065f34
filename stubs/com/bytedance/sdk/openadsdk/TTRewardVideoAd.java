package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubads.AdPlaceholder;

/**
 * Stand-in for the ByteDance/TT ad SDK's {@code TTRewardVideoAd}. Showing it opens a plain
 * full-screen placeholder: onAdShow, then (the "video" has no length) onVideoComplete and
 * onRewardVerify(true, the slot's reward amount and name); onAdClose when the user closes it.
 */
public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdPlaceholder.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow();
                AdPlaceholder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
