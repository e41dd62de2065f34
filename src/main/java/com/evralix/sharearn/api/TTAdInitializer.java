/*
 * Passes on TTAdSdk.getAdManager() on every call, so screens reach the ad SDK through one place.
 */
package com.evralix.sharearn.api;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the TT (Pangle) ad manager that the screens make their ad loaders from.
 */
public class TTAdInitializer {

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
