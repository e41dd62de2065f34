package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import stubads.AdPlaceholder;

/**
 * Stand-in for the Sigmob WindAd SDK's {@code WindRewardedVideoAd} (one shared instance). loadAd
 * reports onVideoAdPreLoadSuccess, then onVideoAdLoadSuccess, on the main thread. No network.
 */
public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindAdRequest request) {
        final WindRewardedVideoAdListener target = listener;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) return;
                target.onVideoAdPreLoadSuccess(request.getPlacementId());
                target.onVideoAdLoadSuccess(request.getPlacementId());
            }
        });
    }
}
