/*
 * Shows a daily sign-in screen. It fetches the user's consecutive sign-in count from the server,
 * shows it as a highlighted label and as up to seven marked reward icons, and opens a sign-in
 * dialog on tap. It also fills an ad slot: a network ad is requested first, and a randomly picked
 * own ad is loaded when that request returns code -1 or an error response. Sign-in data goes from
 * the Volley reply into mSignCount and mTodayStatus, and then a message to mHandler makes
 * updataStatus redraw. Tapping an own ad either downloads and installs an APK, reusing a completed
 * download, or opens a web page.
 */
package com.evralix.sharearn.chan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.githang.statusbar.StatusBarCompat;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.LilupingAd;
import com.evralix.sharearn.api.bean.OwnAd;
import com.evralix.sharearn.api.remote.AdApi;
import com.evralix.sharearn.api.remote.LLPAdApi;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.LilupingAdResponse;
import com.evralix.sharearn.api.resp.OwnAdResponseJ;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.sign.SignGiftNewDialog;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HomeSignActivity extends BaseActivity{

    @BindView(R.id.splash_ad)
    ViewGroup mSplashAd;
    @BindView(R.id.own_ad)
    ImageView mOwnAd;
    @BindView(R.id.tv_sign_num)
    TextView tvSignNum;
    @BindView(R.id.iv_10)
    ImageView iv10;
    @BindView(R.id.iv_20)
    ImageView iv20;
    @BindView(R.id.iv_40)
    ImageView iv40;
    @BindView(R.id.iv_80)
    ImageView iv80;
    @BindView(R.id.iv_160)
    ImageView iv160;
    @BindView(R.id.iv_320)
    ImageView iv320;
    @BindView(R.id.iv_640)
    ImageView iv640;

    /**
     * Consecutive sign-in days as last reported by the server; it starts at 0 and is only
     * overwritten by a reply whose result is 0.
     */
    private int mSignCount;
    /**
     * Today's sign-in status, copied from the same reply as mSignCount.
     */
    private int mTodayStatus;

    /**
     * Message code that LoadSignInfo posts to mHandler once the counts are stored, telling the
     * handler to redraw.
     */
    private static final int GETSIGNINFOSUCCESS = 9027;


    /**
     * Starts this screen from the given context; a null context does nothing.
     */
    public static void enter(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, HomeSignActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.act_home_sign;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.gray_dark));
        // The label is drawn with whatever mSignCount holds at this point, and updataStatus
        // redraws it once sign-in info arrives.
        SpannableString spanString = new SpannableString("已连续签到" + mSignCount + "天");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_light));
        // Index 5 is where the number starts, right after the five-character prefix, and length -
        // 1 stops before the one-character suffix; for a count of 12 the text has 8 characters and
        // the span covers indices 5 and 6, which hold "12".
        spanString.setSpan(span, 5, spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSignNum.setText(spanString);
        // The network ad is tried first. Code 0 with at least one ad shows the first ad, and code
        // -1 or an error response falls back to loadAdOwn. Any other code, or a call failure,
        // leaves the slot empty.
        AdApi.LoadAdLLP(2,"149673137620300", new ResultCallback<LilupingAdResponse>() {
            @Override
            public void onSuccess(Response response, final LilupingAdResponse adResponse) {
                if (response.isSuccessful()) {
                    if (adResponse.code == 0 && adResponse.ads != null && adResponse.ads.size() >= 1) {
                        LilupingAd ad = adResponse.ads.get(0);
                        showAdCommon(ad);
                    } else if (adResponse.code == -1) {
                        loadAdOwn();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onError(Response response, String errMsg) {
                super.onError(response, errMsg);
                loadAdOwn();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Sign-in info is requested on every initData call, and its result reaches the views later
        // through mHandler.
        LoadSignInfo();
    }

    @OnClick(R.id.btn_page_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.ll_sign)
    public void clickSign() {
        // mHandler is passed to the dialog, which gives it a way to post messages back here; the
        // reload code handled below is not sent from this class.
        SignGiftNewDialog dialog = new SignGiftNewDialog(this, 1210214, mHandler);
        dialog.show();
    }

    /**
     * The handler is created while the activity is constructed, so it is bound to the main thread
     * and its messages run there. GETSIGNINFOSUCCESS redraws from the stored counts, and the other
     * code asks the server for fresh info.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GETSIGNINFOSUCCESS) {
                updataStatus();
            } else if (msg.what == 19075875) {
                LoadSignInfo();
            }
        }
    };

    /**
     * Redraws the label, then marks the first mSignCount reward icons in order; a count of 3, for
     * example, switches iv10, iv20 and iv40 to their marked drawables. Counts of 0 or above 7
     * change no icon, and this method only ever sets icons to marked, never back.
     */
    private void updataStatus() {
        SpannableString spanString = new SpannableString("已连续签到" + mSignCount + "天");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_light));
        spanString.setSpan(span, 5, spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSignNum.setText(spanString);
        if (mSignCount == 1) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
        } else if (mSignCount == 2) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
        } else if (mSignCount == 3) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
        } else if (mSignCount == 4) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
        } else if (mSignCount == 5) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
        } else if (mSignCount == 6) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            iv320.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_320_ed));
        } else if (mSignCount == 7) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            iv320.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_320_ed));
            iv640.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_640_ed));
        }
    }

    /**
     * Posts the sign-in verify parameters to the share endpoint. On result 0 it stores
     * signin_count and today_signin_status and posts GETSIGNINFOSUCCESS. Any other result, or a
     * Volley error, leaves the stored values unchanged, and an error is only logged.
     */
    private void LoadSignInfo() {
        Map<String, String> reqParams = FvcRequestUtils.getSignVerifyParams();
        MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE, reqParams, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = JSONUtil.getInt(jsonObject, "result");
                if(result == 0) {
                    mSignCount = JSONUtil.getInt(jsonObject, "signin_count");
                    mTodayStatus = JSONUtil.getInt(jsonObject, "today_signin_status");
                    mHandler.sendEmptyMessage(GETSIGNINFOSUCCESS);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "123");
            }
        });
        MyApplication.getInstance().addToRequestQueue(placeOrderRequest, "verify_sign");
    }

    /**
     * Fetches the own ad list and shows one entry picked at random; a missing or empty list, an
     * unsuccessful response or a failure shows nothing.
     */
    private void loadAdOwn() {
        AdApi.LoadAdOwn(new ResultCallback<OwnAdResponseJ>() {
            @Override
            public void onSuccess(Response response, OwnAdResponseJ adResponse) {
                if (response.isSuccessful()) {
                    if (adResponse.ads != null && adResponse.ads.size() > 0) {
                        // nextInt(size) returns 0 to size - 1, so with 3 ads any of indices 0, 1
                        // or 2 can be picked and the index always stays in range.
                        OwnAd ad = adResponse.ads.get(new Random().nextInt(adResponse.ads.size()));
                        showOwnAdCommon(ad);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    /**
     * Reports the show, then stops if the activity is finishing, so no view is added to a closing
     * screen.
     */
    private void showAdCommon(final LilupingAd ad) {
        QianBabyApi.onAdShow("0000", null);
        if (isFinishing()) return;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The view is inflated without a parent, so the explicit MATCH_PARENT params are what make
        // the ad fill mSplashAd.
        final View view = LayoutInflater.from(this).inflate(R.layout.frame_splash_ad, null);
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QianBabyApi.onAdClick("0000", null);
                // A deeplink takes precedence; the landing page URL is used only when deeplink is
                // null.
                if(ad.deeplink != null) {
                    LLPAdApi.clickAdOwn(ad.deeplink);
                } else {
                    LLPAdApi.clickAdOwn(ad.landingPageUrl);
                }
            }
        });
        // Clearing first keeps a single ad in the slot if this runs more than once.
        mSplashAd.removeAllViews();
        mSplashAd.addView(view);
        ImageView mAdPoster = ButterKnife.findById(view, R.id.ad_poster);
        // Only the first image URL is displayed, so imgurls must have at least one entry.
        getImageLoader().load(ad.imgurls[0]).into(mAdPoster);
        // Impression URLs are reported after the ad view is in place.
        LLPAdApi.exposeAd(ad.viewUrls);
    }
    /**
     * Binds an own ad to the mOwnAd image. The icon is loaded with Glide only when it is non-empty
     * and this runs on the main thread. A click downloads an APK for type 0 or opens the ad URL in
     * AdWebViewActivity for type 1, and other types do nothing.
     */
    private void showOwnAdCommon(final OwnAd ad) {
        QianBabyApi.onAdShow(ad.id, null);
        if (ad != null) {
            if (ad.icon != null && !"".equals(ad.icon) && Util.isOnMainThread()) {
                Glide.with(BaseApplication.context()).load(ad.icon).into(mOwnAd).onStart();
            }
            mOwnAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QianBabyApi.onAdClick(ad.id, null);
                    if (ad.type == 0) {
                        // Hashing url plus id gives a stable file name, so the same ad always maps
                        // to the same cached APK and downloadFile can reuse a finished download.
                        String urlMd5 = StringUtil.getMd5Value(ad.url + ad.id);

                        String targetPath = getExternalCacheDir().toString();
                        downloadFile(ad.url, targetPath + urlMd5 + ".apk");
                    } else if (ad.type == 1) {
                        AdWebViewActivity.enter(mContext, ad.url);
                    }
                }
            });
        }
    }

    /**
     * Installs the APK at destinationstr, downloading it first unless an earlier download
     * completed. A flag stored under the path as key marks completion, so a file left by an
     * interrupted download is fetched again instead of installed.
     */
    private void downloadFile(final String downloadstr, final String destinationstr) {
        final Uri downloadUri = Uri.parse(downloadstr);
        final Uri destinationUri = Uri.parse(destinationstr);
        final Uri installUri = Uri.parse("file://" + destinationstr);
        File file = new File(destinationstr);
        if (file.exists() && BaseApplication.get(destinationstr, false)) {
            ApplicationUtil.installApp(installUri, mContext);
        } else {
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(this)    //Optional
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {
                            // The completion flag is set before installing, so a later click on
                            // the same ad installs straight away without downloading.
                            BaseApplication.set(destinationstr, true);
                            ApplicationUtil.installApp(installUri, mContext);
                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {

                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downlaodedBytes, int progress) {
                        }
                    });
            // A new download manager is created for each request.
            ThinDownloadManager downloadManager = new ThinDownloadManager();
            downloadManager.add(downloadRequest);
        }
    }
}
