package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import stubads.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's {@code SplashAD}. Like the SDK it fetches as soon as it is made;
 * the stand-in has no ad, so it answers onNoAD (code 5004, "no ad") on the main thread.
 */
public class SplashAD {
    /** The SDK's "no ad to fill" error code. */
    public static final int ERROR_NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
            }
        });
    }
}
