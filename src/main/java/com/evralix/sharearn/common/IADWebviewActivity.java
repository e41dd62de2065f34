/*
 * Hosts a full-screen WebView that loads a URL passed by start() or, when none is given, a random
 * game URL from ApiRepository. initData reads the extras, then initWebView configures the page
 * title, download handling and link routing and loads the first page. Web links stay in the view,
 * downloads go to an outside browsable app, and other schemes are parsed as intents and launched.
 * The loadOther flag changes Back: it loads a new random game instead of going back or leaving.
 */
package com.evralix.sharearn.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.base.BaseActivity;

import java.net.URISyntaxException;

public class IADWebviewActivity extends BaseActivity {
    private static final String TAG = IADWebviewActivity.class.getSimpleName();
    @BindView(R.id.iad_webview)
    WebView webContent;
    @BindView(R.id.page_title)
    TextView webTitle;

    /**
     * The empty string is the marker that selects a random game URL in initWebView.
     */
    private String url = "";
    /**
     * Defaults to true, so Back loads another game unless a caller passes false.
     */
    private boolean loadOther = true;

    /**
     * The varargs make the flag optional. Only the first value is used, and if none is given no
     * extra is written and initData falls back to true.
     */
    public static void start(Context activity, String url, boolean... loadOther){
        if (activity == null) {
            return;
        }
        Intent i = new Intent(activity, IADWebviewActivity.class);
        i.putExtra("EXTRA_URL", url);
        if (loadOther != null && loadOther.length > 0) {
            i.putExtra("LOAD_OTHER", loadOther[0]);
        }
        // NEW_TASK lets this be started from a Context that is not an Activity, such as a service
        // or the application.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.iad_activity;
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        url = getIntent().getStringExtra("EXTRA_URL");
        // This default matches the field default when start() was called without a flag.
        loadOther = getIntent().getBooleanExtra("LOAD_OTHER", true);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        WebSettings settings = this.webContent.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true); //设置使用够执行JS脚本
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setDomStorageEnabled(true);//开启DOM storage API
        this.webContent.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title that begins with "http" looks like an address, so the fixed detail
                // string is shown instead.
                if (title.startsWith("http")) {
                    webTitle.setText(R.string.detail);
                } else {
                    webTitle.setText(title);
                }
            }
        });
        // Downloads are not handled in the WebView. The URL is handed to any app that can view it,
        // and if none exists the error is only logged.
        this.webContent.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
            }
        });
        this.webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load in this same view. Returning false leaves the WebView to continue
                // with the URL as well.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }
                Intent intent;
                try {
                    // Other schemes, such as intent: URIs, become Intents. A malformed one is
                    // logged and the WebView is left to handle it.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e){
                    Log.e(TAG, "URISyntaxException: " + e.getLocalizedMessage());
                    return false;
                }
                // Clearing component and selector keeps the link from naming a specific app
                // component, so the system picks the handler by action and data.
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
                // Reached only when no app handles the parsed intent.
                return false;
            }
        });
        // Only the exact empty string selects a random game. Any other value, including a null
        // extra, goes to loadUrl as given.
        if(!"".equals(url)){
            this.webContent.loadUrl(url);
        }else{
            this.webContent.loadUrl(ApiRepository.randomGameUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // With loadOther set, Back never leaves or steps back through history. It always loads a
        // new random game, and only the close button finishes the activity.
        if (loadOther) {
            webContent.loadUrl(ApiRepository.randomGameUrl());
        } else {
            if (webContent != null && webContent.canGoBack()) {
                webContent.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops its timers and media while the page is
        // hidden. onResume restarts them.
        this.webContent.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webContent.onResume();
    }

    /**
     * Both header buttons share this handler. Close always finishes, while Back follows
     * onBackPressed, including the loadOther behavior.
     */
    @OnClick({R.id.page_back, R.id.page_close})
    public void onUserClick(View view) {
        if (view.getId() == R.id.page_close) {
            finish();
        } else {
            onBackPressed();
        }
    }
}
