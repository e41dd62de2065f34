/*
 * Full-screen WebView page for sponsor content. The page address comes in as an intent extra. init
 * reads the address into strUrl, and initWidget then sets up the WebView and loads that address.
 * Links that are not http or https, and downloads, are passed to other apps through intents. The
 * back key and the back button both close the page with RESULT_OK instead of stepping back through
 * the web history.
 */
package com.evralix.sharearn.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.evralix.sharearn.R;

import java.net.URISyntaxException;

public class AdWebViewActivity extends BaseActivity {

    private static final String TAG = AdWebViewActivity.class.getSimpleName();

    private String strUrl;
    private String strTitle;

    @BindView(R.id.ad_webview)
    WebView mWebContent;

    @BindView(R.id.page_title)
    TextView mPageTitle;

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as
     * an application context, start the page.
     */
    public static void enter(Context context, String strUrl) {
        if (context != null) {
            Intent intent = new Intent(context, AdWebViewActivity.class);
            intent.putExtra("EXTRA_URL", strUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.ad_webview_act;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Must run before initWidget, which loads strUrl; if it has not run, the WebView is asked
        // to load null.
        strUrl = getIntent().getStringExtra("EXTRA_URL");

        // 页面标题
        mPageTitle.setText(strTitle);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black_30));
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // 页面标题
        mPageTitle.setText("赞助商广告");

        // Replaces the title with the page's own title once the page reports one.
        mWebContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                mPageTitle.setText(title);
            }
        });

        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http: or https: is treated as an intent URI and handed to
                // the system.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        //if intent is not http or https use an external application for that intent
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector leave
                        // only the intent's action and data for the system to match, so the link
                        // cannot name a specific component itself.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        //try to open Activity if exists in external application
                        mContext.startActivity(intent);
                        // Returning true tells the WebView the link was handled outside it.
                        return true;
                    } catch (URISyntaxException use) {
                        Log.e(TAG, "URISyntaxException: " + use.getLocalizedMessage());
                        return false;//in case of a broken link
                    } catch (ActivityNotFoundException ex) {
                        Log.e(TAG, "ActivityNotFoundException: " + ex.getLocalizedMessage());
                        return false;//in case a corresponding application cannot be found
                    }
                } else {
                    view.loadUrl(url);
                    return false;//We are going to play this inline
                }
            }
        });

        mWebContent.setDownloadListener(new MyWebViewDownLoadListener());

        WebSettings webSettings = mWebContent.getSettings();

        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        // Accept Cookies
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so pages may load
            // http content inside https pages.
            webSettings.setMixedContentMode(0);
        }
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT > 8) {
            // Plugin mode is set only on API levels above 8.
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        String useragent = webSettings.getUserAgentString();

        // Falls back to a fixed mobile user-agent string only when the WebView reports none;
        // otherwise the default string is written back unchanged.
        if (TextUtils.isEmpty(useragent)) {
            useragent = "Mozilla/5.0 (Linux; U; Android 5.0; zh-cn; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
        }
        webSettings.setUserAgentString(useragent);

        // Loads the address that init stored in strUrl.
        mWebContent.loadUrl(strUrl);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled = true;

        int keyCode = event.getKeyCode();
        // Returns true for the back key on both key-down and key-up, but acts only on key-up, so
        // one press finishes the page once; all other keys go to the normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Closes the page directly with RESULT_OK, even when the WebView has history it could go
        // back through.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.page_back)
    public void navigate() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends every download URL to an ACTION_VIEW intent; if no app can open it, the error is
     * logged and nothing else happens.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.e(TAG, "ActivityNotFoundException: " + ex.getLocalizedMessage());
            }
        }
    }
}
