package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance/TT ad SDK's entry point {@code TTAdSdk}: the one ad manager.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
