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

    /**
     * The ad for a position (102 sign, 103 app download, 104 video, 105 game download): a plain
     * placeholder app ad with no content of its own. Its files lie on the SDK's ad host.
     */
    public StyleAdEntity getStyleAd(int position) {
        StyleAdEntity ad = new StyleAdEntity();
        ad.mAdType = StyleAdEntity.AD_TYPE.APP;
        ad.mPkgName = "com.tmsdk.placeholder.app" + position;
        ad.mDownloadUrl = "http://tmsdk-ad.example/apk/" + ad.mPkgName + ".apk";
        ad.mVideoUrl = position == 104 ? "http://tmsdk-ad.example/video/" + position + ".mp4" : null;
        ad.mMainTitle = "广告";
        ad.mSubTitle = "应用推荐";
        ad.mBtnText = "下载";
        return ad;
    }
}
