package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubads.AdPlaceholder;

/**
 * Stand-in for the ByteDance/TT ad SDK's {@code TTAdNative}. A reward video always loads (a plain
 * placeholder, see {@link TTRewardVideoAd}); a splash ad answers "no ad" through onError. No
 * network. Callbacks come later on the main thread, as the SDK's do.
 */
public class TTAdNative {
    /** The SDK's "no ad to fill" error code. */
    public static final int ERROR_NO_AD = 20001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * In this stub adSlot and timeout are ignored and onTimeout is never called, where the SDK
     * calls it when no ad comes within timeout milliseconds.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad");
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
