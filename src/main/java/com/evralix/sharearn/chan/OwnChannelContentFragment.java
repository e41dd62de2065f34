/*
 * Loads the URL given to newInstance into a WebView with JavaScript and DOM storage enabled. Until
 * the first onPageFinished, the WebViewClient keeps every navigation inside the view. From then
 * on, http and https navigations open in RecommendVideoViewActivity instead.
 */
package com.evralix.sharearn.chan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.recommend.RecommendVideoViewActivity;

/**
 * One channel page of the funny home: the channel's link in a WebView. As on the video channel,
 * once the page has loaded, the links tapped in it open in RecommendVideoViewActivity.
 */
public class OwnChannelContentFragment extends BaseFragment {

    private static final String ARG_URL = "url";

    private WebView mContent;
    /**
     * Set to true by the first onPageFinished and never set back to false.
     */
    private boolean pageLoaded = false;

    public static OwnChannelContentFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        OwnChannelContentFragment f = new OwnChannelContentFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_video_frag, container, false);
        mContent = (WebView) view.findViewById(R.id.recommend_video_wv);
        WebSettings webSettings = mContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, and returning true cancels
                // it there. After loading, a tapped https link opens the activity while this view
                // stays on the channel page; other schemes are always left to the WebView.
                if (pageLoaded && (url.startsWith("http:") || url.startsWith("https:"))) {
                    // Uses the application context rather than the fragment's activity, and passes
                    // an empty title.
                    RecommendVideoViewActivity.enter(BaseApplication.context(), "", url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
            }
        });
        // The URL comes only from the arguments bundle that newInstance filled.
        mContent.loadUrl(getArguments().getString(ARG_URL));
        return view;
    }
}
