/*
 * Thin wrappers: tracking goes through AdApi.exposeAdLLP, and a click opens the URL in
 * AdWebViewActivity, started from the application context.
 */
package com.evralix.sharearn.api.remote;

import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseApplication;

/**
 * The LLP ad calls made from the sign-in page: its tracking urls and the opening of its page.
 */
public class LLPAdApi {

    public static void exposeAd(String[] urls) {
        AdApi.exposeAdLLP(urls);
    }

    public static void clickAdOwn(String url) {
        AdWebViewActivity.enter(BaseApplication.context(), url);
    }
}
