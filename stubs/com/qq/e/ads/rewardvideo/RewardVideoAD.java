package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import stubads.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's {@code RewardVideoAD}. As in the SDK, nothing loads until loadAD();
 * then onADLoad and onVideoCached. showAD() opens a plain full-screen placeholder: onADShow,
 * onADExpose, then onVideoComplete and onReward; onADClose when the user closes it. Shown before
 * a load, or from a context that is not an activity, it reports onError.
 */
public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || !(context instanceof Activity)) {
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(4014, "ad not loaded"));
                }
            });
            return;
        }
        loaded = false;
        AdPlaceholder.showFullScreen((Activity) context, new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                AdPlaceholder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete();
                        listener.onReward();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }
}
