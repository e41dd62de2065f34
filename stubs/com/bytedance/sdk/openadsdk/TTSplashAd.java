package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the ByteDance/TT ad SDK's {@code TTSplashAd}. The stand-in's splash request always
 * answers "no ad", so none is ever made; the type is here for the app's listener.
 */
public abstract class TTSplashAd {
    public abstract View getSplashView();

    public abstract void setSplashInteractionListener(AdInteractionListener listener);

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
