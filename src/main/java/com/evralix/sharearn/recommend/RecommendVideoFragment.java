/*
 * Shows the first recommend channel from the cached app config in a WebView and decides where
 * tapped links go. The tab title and the start URL both come from element 0 of
 * appConfig.recommends; with no config or an empty list, the title is empty and nothing loads.
 * Until a page has finished loading, http and https navigations stay in the WebView; after that
 * they open RecommendVideoViewActivity. Other schemes are parsed as intents and launched outside
 * the WebView.
 */
package com.evralix.sharearn.recommend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.bean.AppConfig;
import com.evralix.sharearn.api.bean.RecommendChannel;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragmentNew;

import java.net.URISyntaxException;

public class RecommendVideoFragment extends BaseFragmentNew {
    @BindView(R.id.recommend_video_wv)
    WebView mVideoContent;

    private AppConfig appConfig;
    /**
     * Set by onPageFinished and never reset, so after the first finished page every http or https
     * link leaves this WebView.
     */
    private boolean pageLoaded = false;

    public static RecommendVideoFragment newInstance() {
        RecommendVideoFragment fragment = new RecommendVideoFragment();
        return fragment;
    }

    @Override
    public String getTitle() {
        // Reads the config on every call, so the title follows the latest cached value.
        appConfig = GlobalConfigManager.getInstance().getAppConfig();
        String title = "";
        // 从全局配置中寻找
        if (appConfig!=null && appConfig.recommends != null && appConfig.recommends.size()>0) {
            RecommendChannel channel = appConfig.recommends.get(0);
            title = channel.getChannelName();
        }
        return title;
    }

    @Override
    protected int getContentView() {
        return R.layout.recommend_video_frag;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        WebSettings webSettings = mVideoContent.getSettings();
        // JavaScript must be on for the link-rewriting script in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mVideoContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;

                // Before the first page finishes, handled stays false and the WebView follows the
                // link itself, which lets the start page load through its redirects.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    if (pageLoaded) {
                        // 页面加载完成后，点击的链接在新页面中打开
                        handled = true;
                        RecommendVideoViewActivity.enter(BaseApplication.context(), "", url);
                    }
                } else {
                    Intent intent = null;

                    try {
                        // URI_INTENT_SCHEME parses "intent:" URIs into their full intent; a parse
                        // failure returns false so the WebView handles the URL itself.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    }
                    catch (URISyntaxException e) {
                        Log.e(TAG, "URISyntaxException: " + e.getLocalizedMessage());
                        return false;
                    }

                    // 不允许直接指定组件
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                    try {
                        // If no app can handle the intent, handled stays false and the URL goes
                        // back to the WebView.
                        mContext.startActivity(intent);
                        handled = true;
                    }
                    catch (ActivityNotFoundException e) {
                        Log.e(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                    }
                }
                return handled;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Rewriting _blank targets keeps those links in this WebView, where
                // shouldOverrideUrlLoading routes them.
                pageLoaded = true;
                // 将 target="_blank" 的链接改为在当前页打开
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {" +
                        "var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target');" +
                        " if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
            }
        });
        // Same lookup as getTitle, so the loaded page matches the tab title.
        appConfig = GlobalConfigManager.getInstance().getAppConfig();
        // 从全局配置中寻找
        if (appConfig!=null && appConfig.recommends != null && appConfig.recommends.size()>0) {
            RecommendChannel channel = appConfig.recommends.get(0);
            mVideoContent.loadUrl(channel.getChannelLink());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the fragment's resume and pause on to the WebView, which pauses extra work such
        // as animations while the fragment is not resumed.
        mVideoContent.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoContent.onPause();
    }
}
