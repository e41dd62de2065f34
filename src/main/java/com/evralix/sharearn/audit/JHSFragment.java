/*
 * Hosts a WebView that opens a fixed start URL and routes every navigation itself. An http or
 * https link loads in place with a Referer header, unless it carries a "scheme" query parameter
 * beginning with "alipays"; that value is decoded and launched as an intent URI. Any other scheme
 * opens an external activity. The title bar is hidden on the start page and shows the page title
 * elsewhere. Back and home buttons, plus goBackIfPossible for callers, move through the page
 * history.
 */
package com.evralix.sharearn.audit;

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

public class JHSFragment extends BaseFragment {

    @BindView(R.id.pdd_navi)
    ViewGroup pddNavi;

    @BindView(R.id.pdd_title)
    TextView pddTitle;

    @BindView(R.id.pdd_webview)
    WebView mWebView;

    /**
     * Back steps only when there is history; home clears history before reloading the start URL,
     * so back cannot return past it.
     */
    @OnClick({R.id.pdd_back, R.id.pdd_home})
    public void onUserAction(View v) {
        if (v.getId() == R.id.pdd_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if (v.getId() == R.id.pdd_home) {
            mWebView.clearHistory();
            mWebView.loadUrl("https://s.click.taobao.com/t?e=m%3D2%26s%3DCvSLlswTG88cQipKwQzePCperVdZeJviEViQ0P1Vf2kguMN8XjClAkBjbYZ4zvc9QQL%2BFpET7lLRNP4v9bxoI4zSF04Awsin%2FQCInJjWuPwriOwana64Lcf7jbEGgRKFFgIF1SgGmj5UE4Cy4BvbacNfT4cfYgRV8NrILB%2FZ0yJyeNAoQluSakkaGVtp31Rb");
        }
    }


    public static Bundle toBundle(Uri uri) {
        Bundle bundle = null;
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(name, value);
        }
        return bundle;
    }


    private void loadWithScheme(WebView view, String url, Uri uri, Map<String, String> header) {

        // Only called for http or https URLs, which are hierarchical, so reading query parameters
        // does not throw here.
        Bundle params = toBundle(uri);
        if (params != null && params.containsKey("scheme")) {
            String target = params.getString("scheme");
            if (target != null && target.startsWith("alipays")) {
                // The parameter arrives percent-encoded and must be decoded before Intent.parseUri
                // can read it.
                String schemeString = URLDecoder.decode(target);
                try {
                    openAlipayIntent(schemeString);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the intent cannot be parsed or started, the whole original URL is handed
                    // to an external viewer instead.
                    openExternal(url);
                    return;
                }
            }
        }
        // Every other web link stays in this WebView, carrying the Referer header.
        view.loadUrl(url, header);
    }

    /**
     * Failures, such as no activity handling the URI, are only logged, so the tap silently does
     * nothing.
     */
    private void openExternal(String url) {
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URI_INTENT_SCHEME parses an "intent:"-style string; clearing component and selector makes
     * the target resolve from action, data and categories rather than a class named in the string.
     */
    private void openAlipayIntent(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    /**
     * A null or empty URL is ignored. A URL without a scheme gives a null scheme, and the
     * resulting exception is caught and logged, so nothing loads.
     */
    public void handleUrl(WebView view, String url, Map<String, String> header) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme.equals("http") || scheme.equals("https")) {
                    loadWithScheme(view, url, uri, header);
                } else {
                    openExternal(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdd_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Returning true always cancels the WebView's own navigation, so a link loads only through
        // handleUrl.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> header = new HashMap<>();
                header.put("Referer", view.getUrl());
                handleUrl(view, url, header);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Exact string match: a redirected or re-encoded start URL counts as another page
                // and shows the bar.
                if (view.getUrl().equals("https://s.click.taobao.com/t?e=m%3D2%26s%3DCvSLlswTG88cQipKwQzePCperVdZeJviEViQ0P1Vf2kguMN8XjClAkBjbYZ4zvc9QQL%2BFpET7lLRNP4v9bxoI4zSF04Awsin%2FQCInJjWuPwriOwana64Lcf7jbEGgRKFFgIF1SgGmj5UE4Cy4BvbacNfT4cfYgRV8NrILB%2FZ0yJyeNAoQluSakkaGVtp31Rb")) {
                    pddNavi.setVisibility(View.GONE);
                } else {
                    pddTitle.setText(title);

                    pddNavi.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.loadUrl("https://s.click.taobao.com/t?e=m%3D2%26s%3DCvSLlswTG88cQipKwQzePCperVdZeJviEViQ0P1Vf2kguMN8XjClAkBjbYZ4zvc9QQL%2BFpET7lLRNP4v9bxoI4zSF04Awsin%2FQCInJjWuPwriOwana64Lcf7jbEGgRKFFgIF1SgGmj5UE4Cy4BvbacNfT4cfYgRV8NrILB%2FZ0yJyeNAoQluSakkaGVtp31Rb");
    }


    /**
     * Returns false when there is no history, leaving the back press to the caller.
     */
    public boolean goBackIfPossible() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards the fragment's pause and resume to the WebView, so its work stops while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }
}
