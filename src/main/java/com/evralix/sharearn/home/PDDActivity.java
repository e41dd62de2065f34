/*
 * Shows a web page in a WebView under a small title bar and routes every navigation through its
 * own code. start passes the URL as an extra, initData reads it, and initView configures the
 * WebView and loads that URL. Each navigation request goes to handleUrlLoading. http and https
 * URLs are reloaded in the WebView with a Referer header, unless a scheme query parameter carries
 * a link that is launched as an intent instead. Other schemes go to the system. Back presses walk
 * the WebView history before leaving the activity.
 */
package com.evralix.sharearn.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PDDActivity extends BaseActivity {
    @BindView(R.id.pdd_navi) ViewGroup pddNavi;
    @BindView(R.id.pdd_title) TextView pddTitle;
    @BindView(R.id.pdd_webview) WebView mWebView;

    /**
     * initData replaces this value with the EXTRA_URL extra. The same literal is compared in
     * onReceivedTitle to choose a fixed title.
     */
    private String url = "https://mobile.yangkeduo.com/duo_today_burst.html?pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&duoduo_type=2";

    /**
     * Copies each query parameter into a Bundle, or returns null when the URL has none.
     * getQueryParameter gives the first value of a repeated key, so ?a=1&a=2&b=x yields a=1 and
     * b=x.
     */
    public static Bundle uriToBundle(Uri uri){
        Bundle result = null;
        for(String key : uri.getQueryParameterNames()){
            String query = uri.getQueryParameter(key);
            if(result == null)
                result = new Bundle();
            result.putString(key, query);
        }

        return result;
    }

    /**
     * A null context starts nothing and fails silently.
     */
    public static void start(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, PDDActivity.class);
        i.putExtra("EXTRA_URL", url);
        context.startActivity(i);
    }

    private void handleUrlScheme(WebView webView, String url, Uri uri, Map<String, String> headerFields){
        Bundle bundle = uriToBundle(uri);
        // A scheme parameter starting with the checked prefix is launched as an intent instead of
        // loading the page. If that launch fails, the original URL is handed to the system.
        if(bundle != null && bundle.containsKey("scheme")){
            String schemeStr = bundle.getString("scheme");
            if(schemeStr != null && schemeStr.startsWith("alipays")){
                String decode = URLDecoder.decode(schemeStr);

                try{
                    openIntentUrl(decode);
                } catch(Exception e){
                    e.printStackTrace();
                    openExternal(url);
                }
                return;
            }
        }
        // Ordinary pages load inside the WebView with the caller's extra headers.
        webView.loadUrl(url, headerFields);
    }
    /**
     * Lets the system choose an app for the URL. Failures, such as no app being able to handle it,
     * are only printed.
     */
    private void openExternal(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void openIntentUrl(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url,
                1);
        intent.addCategory("android.intent.category.BROWSABLE");
        // Clearing the component and the selector stops the parsed intent from naming a specific
        // component. Together with the BROWSABLE category, it can only reach activities that
        // accept browsable intents.
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdd;
    }

    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so the activity expects to be
        // started through start.
        this.url = intent.getStringExtra("EXTRA_URL");
    }


    public void handleUrlLoading(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        try {
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                // Only web schemes stay in the WebView; everything else goes to the system. Any
                // exception below is printed and the navigation is dropped.
                if(scheme.equals("http") || scheme.equals("https")){
                    handleUrlScheme(webView, url, uri, additionalHttpHeaders);
                } else {
                    openExternal(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", webView.getUrl());
                handleUrlLoading(webView, url, extraHeaders);
                // Returning true stops the WebView from navigating on its own. handleUrlLoading
                // decides instead and, for web URLs, loads the page again with a Referer set to
                // the current page's URL.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                // The fixed title is used only for the exact default URL; any other page shows its
                // own title.
                if(webView.getUrl().equals("https://mobile.yangkeduo.com/duo_today_burst.html?pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&duoduo_type=2"))
                    pddTitle.setText("今日爆款推荐");
                else
                    pddTitle.setText(s);
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through WebView history while possible, so the activity is only left from the
        // first page.
        if(mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes both.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @OnClick({R.id.pdd_back, R.id.pdd_home})
    public void onUserAction(View view) {
        // The back button only steps back in history and does nothing on the first page. The home
        // button closes the activity.
        if(view.getId() == R.id.pdd_back){
            if(mWebView.canGoBack())
                mWebView.goBack();
        } else if(view.getId() == R.id.pdd_home){
            finish();
        }
    }
}
