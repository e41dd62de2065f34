package com.tmsdk.module.ad;

import android.util.Log;

/**
 * Stand-in for the TMSDK's {@code AdManager}: the app reports each step of an ad to it (display,
 * click, download, install, launch). The stand-in sends nothing anywhere; it logs each step.
 */
public class AdManager {
    private static final String TAG = "TMSDK";

    private void report(String step, StyleAdEntity ad) {
        Log.i(TAG, step + " " + ad);
    }

    public void onAdDisplay(StyleAdEntity ad) {
        report("display", ad);
    }

    public void onAdClick(StyleAdEntity ad) {
        report("click", ad);
    }

    public void onAdAppDownloadStart(StyleAdEntity ad) {
        report("download start", ad);
    }

    public void onAdAppDownloadSucceed(StyleAdEntity ad, String path) {
        report("download succeed " + path, ad);
    }

    public void onAdAppInstall(StyleAdEntity ad) {
        report("install", ad);
    }

    public void onAdAppActive(StyleAdEntity ad) {
        report("active", ad);
    }

    public void release() {
    }
}
