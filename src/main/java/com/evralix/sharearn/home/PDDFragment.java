/*
 * Shows a WebView that opens a fixed start page and decides where each link goes. Every navigation
 * the WebView reports through shouldOverrideUrlLoading goes to handleUrl. An http or https link
 * loads in the same view, unless it carries a "scheme" query parameter starting with "alipays", in
 * which case that value is launched as an intent. Any other scheme is handed to the system with
 * ACTION_VIEW. The title bar is hidden on the start page and shows the page title elsewhere.
 * goBack and the back/home buttons move through the view's history.
 */
package com.evralix.sharearn.home;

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
import com.evralix.sharearn.base.BaseFragment;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PDDFragment extends BaseFragment {
    /**
     * PDDFragment_ViewBinding writes these package-private fields directly.
     */
    @BindView(R.id.pdd_webview)
    WebView mWebView;
    @BindView(R.id.pdd_navi)
    ViewGroup pddNavi;
    @BindView(R.id.pdd_title)
    TextView pddTitle;

    /**
     * Copies each query parameter into the Bundle as a String; for "?a=1&a=2&b=" it holds a="1"
     * and b="". With no parameters it returns null, not an empty Bundle, so callers must
     * null-check.
     */
    public static Bundle uriToBundle(Uri uri) {
        Bundle extras = null;
        Set<String> names = uri.getQueryParameterNames();
        for (String key : names) {
            String value = uri.getQueryParameter(key);
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(key, value);
        }
        return extras;
    }

    private void loadWithAlipayFallback(WebView view, String url, Uri uri, Map<String, String> additionalHttpHeaders) {
        Bundle uriBundle = uriToBundle(uri);

        // Only reached for http/https URIs, which are hierarchical, so getQueryParameterNames
        // inside uriToBundle does not throw.
        if (uriBundle != null && uriBundle.containsKey("scheme")) {
            String alipaySchems = uriBundle.getString("scheme");
            if (alipaySchems != null && alipaySchems.startsWith("alipays")) {
                // getQueryParameter has already removed one level of percent-encoding, and this
                // removes another: "%253A" in the link becomes "%3A" and then ":".
                String alipayScheme = URLDecoder.decode(alipaySchems);
                try {
                    openAlipayIntent(alipayScheme);
                } catch (Exception e) {
                    e.printStackTrace();
                    openExternal(url);
                }
                // Returns so the page is not also loaded in the WebView once the intent path was
                // taken.
                return;
            }
        }
        // There is no way we are going to handle this.. hand over to the view
        view.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Failures, such as no activity handling the URI, are only logged, so the tap appears to do
     * nothing.
     */
    private void openExternal(String url) {
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openAlipayIntent(String scheme) throws URISyntaxException {
        // URI_INTENT_SCHEME parses "intent:" strings with their action and extras; it throws
        // URISyntaxException on bad syntax, which loadWithAlipayFallback catches.
        Intent intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
        // Only allow browsable targets and let the system pick the component
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        // Cleared as well, because when a selector is set the system resolves the selector instead
        // of this intent.
        intent.setSelector(null);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdd_fragment;
    }

    public void handleUrl(WebView view, String url, Map<String, String> additionalHttpHeaders) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                // The comparison is case-sensitive against the scheme as written.
                if (scheme.equals("http") || scheme.equals("https")) {
                    loadWithAlipayFallback(view, url, uri, additionalHttpHeaders);
                } else {
                    openExternal(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // Returning true keeps the WebView from loading the URL itself. handleUrl then loads
        // http(s) pages explicitly, with the headers built here.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> headers = new HashMap();

                // The current page is sent as Referer so the next page sees where the navigation
                // came from.
                headers.put("Referer", view.getUrl());
                handleUrl(view, url, headers);
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The navigation bar is hidden on the start page only
                if (view.getUrl().equals("https://mobile.yangkeduo.com/duo_today_burst.html?pid=YOUR_PID" +
                        "&cpsSign=YOUR_CPS_SIGN&duoduo_type=2"))

                    pddNavi.setVisibility(View.GONE);
                else {
                    pddTitle.setText(title);
                    pddNavi.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.loadUrl("https://mobile.yangkeduo.com/duo_today_burst.html?pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&duoduo_type=2");
    }

    /**
     * Returns true only when it consumed a history step, so the caller can fall back to its own
     * back handling.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding the lifecycle lets the page's processing pause while the fragment is not
        // visible.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Back does nothing when there is no history. Home clears history and reloads the start page.
     */
    @OnClick({R.id.pdd_back, R.id.pdd_home})
    public void onUserAction(View view){
        if (view.getId() == R.id.pdd_back) {
            if (mWebView.canGoBack())
                mWebView.goBack();
        } else if (view.getId() == R.id.pdd_home) {
            mWebView.clearHistory();
            mWebView.loadUrl("https://mobile.yangkeduo.com/duo_today_burst.html?pid=YOUR_PID" +
                    "&cpsSign=YOUR_CPS_SIGN&duoduo_type=2"
            );
        }
    }
}
