/*
 * WebView page that shows a given title and URL, both passed as intent extras. init reads the
 * extras into fields, then initWidget sets up the header, the WebView settings and clients, and
 * loads the URL. Links that are not http or https, and downloads, are handed to other apps through
 * intents. onResume and onPause keep the WebView in step with the activity's lifecycle.
 */
package com.evralix.sharearn.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;

import java.net.URISyntaxException;

public class GeneralWebViewActivity extends BaseActivity {

    private static final String TAG = GeneralWebViewActivity.class.getSimpleName();

    /**
     * Does nothing for a null context; the NEW_TASK flag allows starting from a non-Activity
     * context, and REORDER_TO_FRONT reuses an existing instance.
     */
    public static void enter(Context context, String title, String url) {
        if (context != null) {
            Intent intent = new Intent(context, GeneralWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_URL", url);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.content)
    WebView mWebContent;

    @BindView(R.id.page_title)
    TextView mPageTitle;

    @BindView(R.id.action_left)
    ImageButton mPageBack;

    private String mTitle;
    private String mUrl;

    @Override
    protected int getContentView() {
        return R.layout.act_general_webview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // These fields must be set before initWidget reads mTitle and mUrl.
        mTitle = getIntent().getStringExtra("EXTRA_TITLE");
        mUrl = getIntent().getStringExtra("EXTRA_URL");
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        paintStatusBar(ContextCompat.getColor(mContext, R.color.black_30));
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // page back
        mPageBack.setImageResource(R.drawable.btn_selector_left_arrow_dark);

        // 页面标题
        mPageTitle.setText(mTitle);

        mWebContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                mPageTitle.setText(title);
            }
        });

        WebSettings webSettings = mWebContent.getSettings();
        // JavaScript, database, app cache and DOM storage are turned on so the page's scripts can
        // run and keep data locally.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        mWebContent.setDownloadListener(new MyWebViewDownLoadListener());

        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http: or https: is parsed as an intent URI and started
                // outside the WebView.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        //if intent is not http or https use an external application for that intent
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector make
                        // the system match the intent only by its action and data.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        //try to open Activity if exists in external application
                        mContext.startActivity(intent);
                        // true means the WebView does not try to load the link itself; the false
                        // branches leave it to the WebView.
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
        // Loads the URL that init stored from the extra.
        mWebContent.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's own work, which onPause stops while the page is in the background.
        mWebContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebContent.onPause();
    }

    @OnClick(R.id.action_left)
    void onPageBack(){
        // Uses the inherited onBackPressed, which this class does not override.
        onBackPressed();
    }

    /**
     * Opens each download URL with an ACTION_VIEW intent and only logs if no app accepts it.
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
