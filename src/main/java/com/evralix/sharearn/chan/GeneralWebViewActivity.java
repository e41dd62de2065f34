/*
 * Shows a web page inside an in-app WebView, runs a reading countdown that requests a coin reward
 * when it ends, and lets the user share the page through a short link. Launchers put the title,
 * URL and an optional type into the intent; onCreate binds the views, starts the countdown
 * messages and calls initWebView, which configures and loads the page. Once a page finishes
 * loading, its thumbnail image is saved to a fixed file in the external cache, which the share
 * path later reads. Sharing first asks a short-link service for a link to the page URL and then
 * either opens a share dialog or shares directly. The dialog's choices, the countdown, the reward
 * request and the fade-out all come back through one main-thread handler that shares state with
 * the rest of the activity.
 */
package com.evralix.sharearn.chan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.base.UIToastUtil;
import com.evralix.sharearn.util.FileUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.VersionCheck;
import com.evralix.sharearn.utils.ApiParams;
import com.evralix.sharearn.utils.AppUtils;
import com.evralix.sharearn.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the page URL, the short link, the share title and the reward flags, all read and written
 * on the main thread by the handler, the WebView callbacks and the request listeners.
 */
public class GeneralWebViewActivity extends BaseActivity {
    @BindView(R.id.img_loading)
    ImageView spaceshipImage;

    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @BindView(R.id.tv_share)
    GifImageView gifView;

    @BindView(R.id.iv_rewardshow)
    GifImageView ivRewardShow;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.webview_general)
    WebView wvGeneral;

    @BindView(R.id.tv_reward_time)
    TextView tvRewardTime;

    /**
     * Taken from the EXTRA_URL intent extra in initWebView and used both to load the WebView and
     * as the input for the short-link request.
     */
    private String pageUrl;
    /**
     * Stays null until a short-link response arrives, and every share path reads it at that point.
     */
    private String shortLink;
    /**
     * Stays -1 when the activity is opened through start2, which puts no EXTRA_TYPE, so only
     * startWithType can switch on the title-only layout.
     */
    private int pageType;
    private String externalCachePath;
    /**
     * Used as the share title until onReceivedTitle replaces it with the loaded page's title.
     */
    private String shareTitle = "分享";

    private SharedPreferences preferences = MyApplication.getPrefs();

    // 文章计时的 message_id
    private final int coinMessageId = 10033;
    private boolean shouldShowReward = true;
    private boolean isActive = true;
    /**
     * Set after a share is handed off, so that the next onResume shows the share toast once and
     * then clears the flag.
     */
    private boolean shareCompleted = false;
    /**
     * Holds the seconds left on the countdown, so it also fixes the reward delay: with 15, the
     * reward request and the fade-out are both posted 15000 ms after onCreate.
     */
    private int rewardCountdown = 15;

    private int[] shareIcons = new int[]{
            R.mipmap.img_share_icon_1, R.mipmap.img_share_icon_2, R.mipmap.img_share_icon_3, R.mipmap.img_share_icon_4,
            R.mipmap.img_share_icon_5, R.mipmap.img_share_icon_6, R.mipmap.img_share_icon_7, R.mipmap.img_share_icon_8,
            R.mipmap.img_share_icon_9, R.mipmap.img_share_icon_10, R.mipmap.img_share_icon_11, R.mipmap.img_share_icon_12,
            R.mipmap.img_share_icon_13, R.mipmap.img_share_icon_14, R.mipmap.img_share_icon_15, R.mipmap.img_share_icon_16,
            R.mipmap.img_share_icon_17, R.mipmap.img_share_icon_18, R.mipmap.img_share_icon_19, R.mipmap.img_share_icon_20,
            R.mipmap.img_share_icon_21, R.mipmap.img_share_icon_22, R.mipmap.img_share_icon_23, R.mipmap.img_share_icon_24,
            R.mipmap.img_share_icon_25, R.mipmap.img_share_icon_26, R.mipmap.img_share_icon_27, R.mipmap.img_share_icon_28,
            R.mipmap.img_share_icon_29, R.mipmap.img_share_icon_30, R.mipmap.img_share_icon_31
    };

    private ShareDialog shareDialog;

    /**
     * Every case runs on the main thread, because the handler is created on it, so the views can
     * be touched directly here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Countdown example from 15: the first tick shows 15 and stores 14, each later tick
            // comes one second after the last, and the tick after the one that shows 1 finds 0 and
            // hides the label.
            switch (msg.what) {
                case 19080277:
                    // 开始计时
                    if (rewardCountdown > 0) {
                        tvRewardTime.setText(rewardCountdown + "");
                        rewardCountdown--;
                        handler.sendEmptyMessageDelayed(19080277, 1000);
                    } else {
                        // 计时完成, 不显示
                        tvRewardTime.setVisibility(View.GONE);
                    }
                    break;

                case coinMessageId:
                    // 请求奖励
                    requestReadReward();
                    break;

                case 213829:
                    // 调起分享面板
                    clickShare();
                    break;
                // The share cases dismiss the share dialog if it is still showing, then share the
                // short link fetched by showShareDialog.
                case SignDialog.TOWECHAT:
                    // 发送 - 微信好友
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    GeneralWebViewActivity.this.shareWebpage(shortLink, 0);
                    // Setting this makes onResume show the share toast when the user comes back
                    // from the chat app.
                    shareCompleted= true;
                    break;
                case SignDialog.TOTIMELINE:
                    // 发送 - 微信朋友圈
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                    GeneralWebViewActivity.this.shareWebpage(shortLink, 1);
                    shareCompleted = true;
                    break;
                case SignDialog.TOMORE:
                    // 发送 - 分享文本
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                    ShareUtils.shareText(GeneralWebViewActivity.this, shareTitle + "\n" + shortLink);
                    shareCompleted = true;
                    break;
                // Copying to the clipboard does not set shareCompleted, so no share toast follows.
                case SignDialog.TOCOPY:
                    // 发送 - 复制链接
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("复制邀请码", shortLink));
                    UIToastUtil.toast(GeneralWebViewActivity.this, "链接已复制到粘贴板");
                    break;

                case 213830:
                    // 关闭页面并发送事件
                    finish();
                    EventBus.getDefault().post(new CloseWebViewEvent());
                    break;

                case rewardAnimMessage:
                    //红包开始渐变消失
                    fadeOutRewardIcon();
                    break;
            }
        }
    };

    /**
     * The switch can use this in a case label only because it is a final int set to a constant.
     */
    private final int rewardAnimMessage = 8980;

    /**
     * Sends file downloads to an outside app instead of downloading inside the WebView.
     */
    private class ExternalDownloadListener implements DownloadListener {

        public ExternalDownloadListener() {
        }

        /**
         * Wraps the download URL in a VIEW intent with the browsable category; if no app can
         * handle it, the error is only logged and nothing is downloaded.
         */
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent= new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.e("==download==", "ActivityNotFoundException: " + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * 打开网页
     */
    public static void start2(Context context, String title, String link){
        if (context != null) {
            Intent intent = new Intent(context, GeneralWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an
            // Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_URL", link);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start2, but also passes a page type that initWebView checks to choose the title-only
     * layout.
     */
    public static void startWithType(Context context, String title, String url, int type) {
        if (context != null) {
            Intent intent = new Intent(context, GeneralWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_URL", url);
            intent.putExtra("EXTRA_TYPE", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_general_webview);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black_30));
        ButterKnife.bind(this);

        MobclickAgent.onEvent(this, "20_002");

        // Gives a NullPointerException if external storage is not available, because
        // getExternalCacheDir then returns null.
        externalCachePath= getExternalCacheDir().toString();

        // When VersionCheck.isCanShow() is true, the reward countdown and the reward icon are
        // turned off.
        if (VersionCheck.isCanShow()) {
            shouldShowReward = false;
        } else {
            shouldShowReward = true;
        }

        initWebView();

        // 开始阅读计时, 计时结束后请求阅读奖励
        if (shouldShowReward) {
            // The first tick is only queued, so rewardCountdown is still 15 when the two delays
            // below are computed.
            handler.sendEmptyMessage(19080277);
            handler.sendEmptyMessageDelayed(coinMessageId, rewardCountdown * 1000);
            handler.sendEmptyMessageDelayed(rewardAnimMessage, rewardCountdown * 1000);
        } else {
            tvRewardTime.setVisibility(View.GONE);
            ivRewardShow.setVisibility(View.GONE);
        }
    }

    /**
     * 分享网页
     * @param shareLink
     * @param scene 0 - 微信好友, 1 - 微信朋友圈
     */
    private void shareWebpage(String shareLink, int scene) {
        // Uses the same cache file that saveThumbnail writes. If no thumbnail has been saved yet,
        // decodeFile returns null.
        String iconPath = getExternalCacheDir().toString() + File.separator + "news_page_thumb.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareLink;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;

        msg.description = "点击查看精彩内容";
        msg.thumbData = ShareUtils.bitmapToBytes(bitmap,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 0 sends to a single chat and 1 to the timeline, matching the scene passed in by
        // the caller.
        req.scene = scene;

        // Only timeline shares are reported to the server, and that request runs whether or not
        // the share itself works.
        if(scene==1){reportTimeline();}

        String pkgName = "";
        String targetActivity = "";
        // Checks the candidate target activities in a fixed order (1, 3, 6, 5, 2, 4, 7) and uses
        // the first one installed; the package and activity stay empty when none is found.
        if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_1)) {
            pkgName = ShareUtils.PKG_NAME_1;
            targetActivity = ShareUtils.TARGET_ACTIVITY_1;
        } else if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_3)) {
            pkgName = ShareUtils.PKG_NAME_3;
            targetActivity = ShareUtils.TARGET_ACTIVITY_3;
        } else if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_6)) {
            pkgName = ShareUtils.PKG_NAME_6;
            targetActivity = ShareUtils.TARGET_ACTIVITY_6;
        } else if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_5)) {
            pkgName= ShareUtils.PKG_NAME_5;
            targetActivity = ShareUtils.TARGET_ACTIVITY_5;
        } else if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_2)) {
            pkgName= ShareUtils.PKG_NAME_2;
            targetActivity = ShareUtils.TARGET_ACTIVITY_2;
        } else if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_4)) {
            pkgName= ShareUtils.PKG_NAME_4;
            targetActivity = ShareUtils.TARGET_ACTIVITY_4;
        } else if (AppUtils.isAvailable(this, ShareUtils.TARGET_ACTIVITY_7)) {
            pkgName= ShareUtils.PKG_NAME_7;
            targetActivity = ShareUtils.TARGET_ACTIVITY_7;
        }

        // Both values are set together in each branch, so they are either both empty or both
        // filled in.
        if (!"".equals(pkgName) && !"".equals(targetActivity)) {
            ShareUtils.sendToWeChat(new WeakReference<Activity>(this), new ShareUtils.ShareCallback<String>(){
                @Override
                public void onFailure() {
                    Toast.makeText(GeneralWebViewActivity.this, "请重试......", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String o) {
                    // 分享成功, 关闭弹窗
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            }, req, pkgName, targetActivity);
        } else {
            // Logs an analytics event for the fallback, then uses the system share sheet. Here the
            // title and the link are joined with no separator.
            MobclickAgent.onEvent(GeneralWebViewActivity.this, "20_012");
            // 无可用目标时采用系统分享
            if (scene == 0) {
                ShareUtils.shareTextWithImagePath(GeneralWebViewActivity.this, shareTitle + shortLink, "");
            } else {
                ShareUtils.shareTextWithImageUri(GeneralWebViewActivity.this, shareTitle + shortLink, Uri.parse("file:///" + iconPath));
            }
        }
    }

    /**
     *  获取短链, 并发起分享
     *  @param scene 0 为分享给微信好友, 1 为分享到朋友圈
     */
    private void fetchShortLinkAndShare(final int scene) {
        String deviceTag= sharedPreferences.getString("device_tag", "");
        Log.e("==link==", pageUrl + "***new");
        // This unencoded URL is kept only if the encoding below throws; UTF-8 is always supported
        // in Java, so normally the encoded form replaces it.
        String longLink = "http://shortlink.example/add.php?&iurl=" + pageUrl + "&user_id=" + deviceTag + "&flag=1";
        try {
            longLink = "http://shortlink.example/add.php?&iurl=" + URLEncoder.encode(pageUrl,"utf-8") + "&user_id=" + deviceTag + "&flag=1";
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.e("==link==", longLink + "***long");
        StringRequest shortLinkRequest = new StringRequest(Request.Method.GET, longLink,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // 短链接
                    shortLink = s;
                    GeneralWebViewActivity.this.shareWebpage(shortLink, scene);
                    shareCompleted= true;
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });

        // Uses the tag "short_link", so onDestroy cancels this request if it is still pending.
        MyApplication.getInstance().addToRequestQueue(shortLinkRequest, "short_link");
    }

    protected void initWebView() {
        pageType = getIntent().getIntExtra("EXTRA_TYPE", -1);

        // Type 16948 hides the share bar and clears the title, so that onReceivedTitle can show
        // the page's own title.
        if (pageType == 16948) {
            llShare.setVisibility(View.GONE);
            tvTitle.setText("");
        }

        // spaceship 加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        spaceshipImage.startAnimation(animation);

        pageUrl = getIntent().getStringExtra("EXTRA_URL");

        // Every page title received becomes the share title, so a later share uses the title of
        // the page shown last.
        wvGeneral.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                shareTitle = title;

                if (pageType == 16948) {
                    tvTitle.setText(title);
                }
            }
        });

        wvGeneral.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Rewrites every link with target="_blank" to "_self", so those links open in this
                // WebView and not in a new window.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {"
                        + "var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");

                // The thumbnail is saved again after each page finish, replacing the cache file
                // used by shareWebpage.
                saveThumbnail();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Plain web links are loaded in this WebView. Other schemes are offered to outside
                // apps, and if that fails, returning false lets the WebView try to load them
                // itself.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    view.loadUrl(url);
                    return true;
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });

        //调用后启动的onDownloadStart()执行下载等操作
        wvGeneral.setDownloadListener(new GeneralWebViewActivity.ExternalDownloadListener());

        WebSettings webSettings = wvGeneral.getSettings();

        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(16); //默认字体大小
        // JavaScript, DOM storage and the database are turned on because web pages need them to
        // run.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(wvGeneral.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);

        // 置为 -1 时表示使用默认的缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 设置加载 HTTPS/HTTP 混合内容
        }

        CookieManager.getInstance().setAcceptCookie(true); // 是否可以存储 Cookie
        if (Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        String userAgent = webSettings.getUserAgentString();
        // Keeps the WebView's own user agent and uses the fixed mobile string only when that value
        // is empty.
        webSettings.setUserAgentString(TextUtils.isEmpty(userAgent)
                ? "Mozilla/5.0 (Linux; U; Android 5.0; zh-cn; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1"
                : userAgent);

        // A color of 0 is fully transparent, so the layout behind the WebView shows until the page
        // draws.
        wvGeneral.setBackgroundColor(0);

        Log.e("==link==", pageUrl + "***old");
        // Must come after the clients and settings above are set, so that the first load already
        // uses them.
        wvGeneral.loadUrl(pageUrl);
    }

    /**
     * 请求文章阅读奖励
     */
    private void requestReadReward() {
        Map<String, String> params = ApiParams.readRewardParams();
        MyJSONObjectRequest jsObjectRequest = new MyJSONObjectRequest(Request.Method.POST, ApiParams.API_URL, params,
            new Response.Listener<JSONObject>() { //正确返回时调用的方法
                @Override
                public void onResponse(JSONObject response) {
                    int result= JSONUtil.getInt(response, "result");
                    switch (result) {
                        case 0:
                            if (GeneralWebViewActivity.this.isActive) {
                                MobclickAgent.onEvent(GeneralWebViewActivity.this, "20_003");
                                new CenterToast(GeneralWebViewActivity.this, R.layout.layout_toast_center,
                                        "阅读奖励" + "\n" + "+" + 10).show();
                                // Clears the reward flag after a granted reward.
                                shouldShowReward = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            },
            new Response.ErrorListener() { //错误返回时调用的方法
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError instanceof TimeoutError) {
                    }
                }
            });

        // Uses the tag "add_coin", so onDestroy cancels this request if it is still pending.
        MyApplication.getInstance().addToRequestQueue(jsObjectRequest, "add_coin");
    }

    @OnClick(R.id.img_close)
    public void clickBack() {
        // Goes back through the WebView's history first and closes the activity only when there is
        // no earlier page.
        if (wvGeneral.canGoBack()) {
            wvGeneral.goBack();
        } else {
            finish();
        }
    }

    /**
     *
     * 点击倒计时控件, 展示规则说明弹窗
     */
    @OnClick(R.id.tv_reward_time)
    public void clickRewardTime() {
        // Passes the handler to the dialog so the dialog can send messages to the cases in
        // handleMessage.
        new CoinExchangeExplainDialog(GeneralWebViewActivity.this, 1188114, handler).show();
    }

    /**
     * 分享按钮
     */
    @OnClick(R.id.tv_share)
    public void clickShare() {
        // Does not share right away: this only starts the short-link request, and the dialog opens
        // when the request succeeds.
        showShareDialog();
    }

    /**
     * 分享给微信好友
     */
    @OnClick(R.id.ll_share_friend)
    public void clickShareFriend() {
        fetchShortLinkAndShare(0);
    }

    /**
     * 分享到微信朋友圈
     */
    @OnClick(R.id.ll_share_timeline)
    public void clickShareTimeline() {
        fetchShortLinkAndShare(1);
    }

    /**
     * Shares the same URL-building steps as fetchShortLinkAndShare, but on success it opens
     * ShareDialog instead of sharing directly.
     */
    private void showShareDialog() {
        // 请求短链
        String deviceTag= sharedPreferences.getString("device_tag", "");
        Log.e("==link==", pageUrl + "***new");
        String longLink = "http://shortlink.example/add.php?&iurl=" + pageUrl + "&user_id=" + deviceTag + "&flag=1";
        try {
            longLink = "http://shortlink.example/add.php?&iurl=" + URLEncoder.encode(pageUrl,"utf-8") + "&user_id=" + deviceTag + "&flag=1";
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.e("==link==", longLink + "***long");
        StringRequest shortLinkRequest = new StringRequest(Request.Method.GET, longLink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // shortLink is set before the empty check, so an empty response also
                        // replaces any link fetched earlier.
                        shortLink = s;

                        // A null or empty short link means no dialog is shown, and the user gets
                        // no message about it.
                        if (s ==  null || "".equals(s)) {
                            return;
                        }

                        // 弹出分享弹框
                        shareDialog = new ShareDialog(GeneralWebViewActivity.this, handler);
                        shareDialog.show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        MyApplication.getInstance().addToRequestQueue(shortLinkRequest, "short_link");
    }

    private void saveThumbnail() {
        final String shareIconPath = getExternalCacheDir().toString() + File.separator + "news_page_thumb.jpg";

        // evaluateJavascript returns the result as JSON, so a string comes back wrapped in double
        // quotes. Removing them gives the plain image URL for Glide.
        wvGeneral.evaluateJavascript("document.getElementById('suoluetu').src", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                String suoluetu = (String) value;

                suoluetu = suoluetu.replace("\"", "");

                Glide.with(GeneralWebViewActivity.this)
                        .load(suoluetu)
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // 保存图片
                                FileUtil.saveBitmap(resource, shareIconPath);
                            }
                        });
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isActive stops a late reward response from showing its toast.
        isActive = false;
        // Removes the pending reward message so the reward request does not fire after the
        // activity is gone.
        handler.removeMessages(coinMessageId);
        // Cancels pending network requests by the tags they were queued with.
        MyApplication.getInstance().cancelPendingRequests("add_coin");
        MyApplication.getInstance().cancelPendingRequests("short_link");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity.
        wvGeneral.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvGeneral.onResume();
        // Shows the share toast once after returning from a share, then clears the flag so it does
        // not show again.
        if (shareCompleted) {
            new CenterToast(this, R.layout.layout_toast_center_share, "").show();
            shareCompleted= false;
        }
    }

    /**
     * Reports a timeline share to the server. The response's result is read, but nothing changes
     * based on it.
     */
    private void reportTimeline() {
        Map<String, String> params = ApiParams.timelineParams();
        MyJSONObjectRequest jsObjectRequest = new MyJSONObjectRequest(Request.Method.POST, ApiParams.API_URL, params,
            new Response.Listener<JSONObject>() { //正确返回时调用的方法
                @Override
                public void onResponse(JSONObject response) {
                    JSONUtil.getInt(response, "result");
                }
            },
            new Response.ErrorListener() { //错误返回时调用的方法
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError instanceof TimeoutError) {
                    }
                }
            });

        MyApplication.getInstance().addToRequestQueue(jsObjectRequest, "report_timeline");
    }

    /**
     * 让红包透明度，慢慢变为0
     */
    private void fadeOutRewardIcon() {
        if (ivRewardShow != null) {
            // Fades the reward icon from fully opaque to fully transparent over 3000 ms. Its
            // visibility is not changed, so the view keeps its place in the layout.
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivRewardShow, "alpha", 1.0F, 0.0f);
            anim.setDuration(3000);
            anim.start();
        }
    }
}
