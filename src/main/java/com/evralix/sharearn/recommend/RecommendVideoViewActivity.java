/*
 * Loads a URL given by the caller in a WebView and shows a spinning loading image until the first
 * page finishes. The title shown, and later shared, is first the caller's and then the page's own.
 * One in-app ad from the global config is picked at random, reported as shown and drawn into the
 * title-bar icon; tapping it reports a click and opens the ad URL. The share buttons send the
 * original URL with the current title to WeChat chat or timeline, after checking that WeChat is
 * installed.
 */
package com.evralix.sharearn.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.bean.AppConfig;
import com.evralix.sharearn.api.bean.InappAd;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.UIToastUtil;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * A video page opened from the video channel, with the own-ad icon in the title bar and sharing
 * of the page to WeChat friends or timeline.
 */
public class RecommendVideoViewActivity extends BaseActivity {

    @BindView(R.id.webview_general)
    WebView wvGeneral;
    @BindView(R.id.img_loading)
    ImageView spaceshipImage;
    @BindView(R.id.page_option)
    GifImageView gifView;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Starts as the caller's title and is replaced by each title the page reports; shareWebpage
     * reads it.
     */
    private String mTitle;
    /**
     * Stays the URL passed in, so sharing sends it even after the user follows links inside the
     * page.
     */
    private String mUrl;
    /**
     * Null when the config offered no ads; clickOwnAd then does nothing.
     */
    private InappAd mOwnAd;

    public static void enter(Context context, String title, String url) {
        if (context != null) {
            Intent intent = new Intent(context, RecommendVideoViewActivity.class);
            // NEW_TASK lets callers start this from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The keys must match those read in initWidget.
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_URL", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_recommend_video_view;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitle = getIntent().getStringExtra("EXTRA_TITLE");
        mUrl = getIntent().getStringExtra("EXTRA_URL");
        // Shown until the page reports its own title.
        tvTitle.setText(mTitle);

        spaceshipImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));

        AppConfig appConfig = GlobalConfigManager.getInstance().getAppConfig();
        if (appConfig != null && appConfig.inappAds != null && appConfig.inappAds.size() > 0) {
            // Each creation of the screen picks one ad uniformly and reports it shown right away,
            // before the icon has loaded.
            mOwnAd = appConfig.inappAds.get(new Random().nextInt(appConfig.inappAds.size()));
            QianBabyApi.onAdShow(mOwnAd.id, null);
            Glide.with(this).load(mOwnAd.icon).into(gifView);
        } else {
            // With no ads the icon is hidden, so nothing can be tapped.
            gifView.setVisibility(View.GONE);
        }

        WebSettings webSettings = wvGeneral.getSettings();
        // JavaScript and DOM storage are turned on for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wvGeneral.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the share title in step with the title on screen.
                mTitle = title;
                tvTitle.setText(title);
            }
        });
        wvGeneral.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires for every load, so later navigations repeat this on an
                // image that is already hidden.
                spaceshipImage.clearAnimation();
                spaceshipImage.setVisibility(View.GONE);
            }
        });
        wvGeneral.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is told of the activity's resume and pause so it can resume and pause its
        // own work.
        wvGeneral.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvGeneral.onPause();
    }

    @OnClick(R.id.page_option)
    public void clickOwnAd() {
        if (mOwnAd != null) {
            // The click is reported before the ad page opens.
            QianBabyApi.onAdClick(mOwnAd.id, null);
            AdWebViewActivity.enter(this, mOwnAd.url);
        }
    }

    @OnClick(R.id.video_share_friend)
    public void clickShareFriend() {
        // WXSceneSession sends to a chat; the timeline button uses WXSceneTimeline.
        shareWebpage(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.video_share_timeline)
    public void clickShareTimeline() {
        shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
    }

    @OnClick(R.id.action_left)
    public void navigate() {
        // Closes the screen directly rather than going back through the WebView's history.
        finish();
    }

    private void shareWebpage(int scene) {
        // The true argument asks the SDK to check the app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Without WeChat a toast asks the user to install it and nothing is sent.
        if (!api.isWXAppInstalled()) {
            UIToastUtil.toast(this, "请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTitle;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request, so taps made at different moments
        // carry different tags.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
