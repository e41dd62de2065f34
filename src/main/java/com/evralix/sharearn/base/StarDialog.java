/*
 * Shows a centred dialog sized to 85% of the screen that cycles a loading label while it fetches
 * an ad for the poster image. loadViews asks AdApi for a third-party ad and falls back to
 * loadAdOwn, which picks a random own ad. Each display path calls QianBabyApi.onAdShow, stops the
 * label through showLoadingDone and sets a poster click that opens AdWebViewActivity. The mHandler
 * loop and the static counter are shared state. onDetachedFromWindow ends the loop and pauses
 * Glide.
 */
package com.evralix.sharearn.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.LilupingAd;
import com.evralix.sharearn.api.bean.OwnAd;
import com.evralix.sharearn.api.remote.AdApi;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.LilupingAdResponse;
import com.evralix.sharearn.api.resp.OwnAdResponseJ;

import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class StarDialog extends Dialog {

    private static final String TAG = StarDialog.class.getSimpleName();

    @BindView(R.id.star_label)
    TextView mLabel;

    @BindView(R.id.star_poster)
    ImageView mPoster;

    private Handler mHandler = new Handler();
    /**
     * The counter is static, so every StarDialog shares it. showLoading resets it to 0 each time a
     * load starts.
     */
    private static int counter = 0;
    private static String[] suffix = new String[]{ ".", "..", "..." };
    private FanListener listener;

    /**
     * The runnable re-posts itself every 300 ms until it is removed. As counter goes 0, 1, 2, 3,
     * counter%3 picks ".", "..", "...", then "." again.
     */
    private Runnable loadingR = new Runnable() {
        @Override
        public void run() {
            mLabel.setText("红包加载中" + suffix[counter++%3]);
            mHandler.postDelayed(this, 300);
        }
    };

    /**
     * listener may be null. In that case an ad click opens the page but leaves the dialog open.
     */
    public StarDialog(Context context, FanListener listener) {
        super(context, R.style.AppDialog);
        this.listener = listener;
    }

    /**
     * listener is set only when getOwnerActivity returns a FanListener; otherwise it stays null.
     */
    public StarDialog(Context context) {
        super(context, R.style.AppDialog);
        if (getOwnerActivity() instanceof FanListener){
            this.listener = (FanListener) getOwnerActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_am_star);
        // This call binds mLabel and mPoster. loadViews below uses both, so binding must come
        // first.
        ButterKnife.bind(this);

        // Copies the current window attributes, then overrides size and gravity. On a 1080x1920
        // screen the width is (int)(1080*0.85)=918 and the height is (int)(1920*0.85)=1632.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        loadViews();
    }

    /**
     * fan_start only shows a hint toast; it opens nothing.
     */
    @OnClick(R.id.fan_start)
    public void onUserAction(View view) {
        if (view.getId() == R.id.fan_start) {
            UIToastUtil.toast(getContext(), "点击赞助商广告即可拆开红包");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the label loop so nothing is posted after the window is gone.
        mHandler.removeCallbacks(loadingR);
        // Glide is paused only when this runs on the main thread; otherwise its requests keep
        // going.
        if (Util.isOnMainThread()) {
            Glide.with(getContext()).pauseRequests();
        }
    }

    /** Loads a third-party ad, falling back to own ads on error or code -1. */
    private void loadViews() {
        // The dot animation starts before the request, and only showAdCommon or showOwnAdCommon
        // stop it. After any code other than 0 or -1, the label keeps cycling.
        showLoading();
        AdApi.LoadAdLLP(2, "YOUR_AD_SLOT_ID", new ResultCallback<LilupingAdResponse>() {
            @Override
            public void onSuccess(Response response, LilupingAdResponse o) {
                if (response.isSuccessful()) {
                    // Code 0 with an empty list falls through with no fallback. Only code -1,
                    // onError and onFailure load own ads.
                    if (o.code == 0 && o.ads != null && o.ads.size() >= 1) {
                        LilupingAd ad = o.ads.get(0);
                        showAdCommon(ad);
                    } else if (o.code == -1) {
                        loadAdOwn();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                loadAdOwn();
            }

            @Override
            public void onError(Response response, String errMsg) {
                super.onError(response, errMsg);
                loadAdOwn();
            }
        });
    }

    /** Loads own ads and shows a random one. */
    private void loadAdOwn() {
        AdApi.LoadAdOwn(new ResultCallback<OwnAdResponseJ>() {
            @Override
            public void onSuccess(Response response, OwnAdResponseJ o) {
                if (response.isSuccessful() && o.ads != null && o.ads.size() > 0) {
                    // nextInt(size) returns 0 to size-1. With 3 ads the index is 0, 1 or 2, each
                    // equally likely.
                    OwnAd ad = o.ads.get(new Random().nextInt(o.ads.size()));
                    showOwnAdCommon(ad);
                }
            }
            // A failed own-ad request does nothing, so the label keeps cycling.
            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }

    private void showAdCommon(final LilupingAd ad) {
        // The show is reported before the isShowing check, so it is sent even if the dialog closed
        // before the ad arrived.
        QianBabyApi.onAdShow("0000", null);
        // When the dialog is no longer showing, the label, poster and click handler stay as they
        // were.
        if (isShowing()) {
            showLoadingDone();
            if (Util.isOnMainThread()) {
                // Loads the first image URL, so imgurls must hold at least one entry.
                Glide.with(BaseApplication.context())
                        .load(ad.imgurls[0])
                        .into(mPoster);
            }
            // The ad's view URLs are reported as soon as the poster is requested.
            AdApi.exposeAdLLP(ad.viewUrls);

            mPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QianBabyApi.onAdClick("0000", null);
                    // The two branches differ only in the URL: deeplink when it is non-null,
                    // otherwise landingPageUrl. In both, the listener is told and the dialog
                    // dismissed before the page opens. Click URLs are reported only when the array
                    // is non-empty.
                    if (ad.deeplink != null) {
                        if (null != listener) {
                            listener.iAmFan();
                            dismiss();
                        }
                        AdWebViewActivity.enter(getContext(), ad.deeplink);
                        if (ad.clickUrls != null && ad.clickUrls.length > 0) {
                            AdApi.exposeAdLLP(ad.clickUrls);
                        }
                    } else {
                        if (null != listener) {
                            listener.iAmFan();
                            dismiss();
                        }
                        AdWebViewActivity.enter(getContext(), ad.landingPageUrl);
                        if (ad.clickUrls != null && ad.clickUrls.length > 0) {
                            AdApi.exposeAdLLP(ad.clickUrls);
                        }
                    }
                }
            });
        }
    }

    private void showOwnAdCommon(final OwnAd ad) {
        // Unlike showAdCommon, this path does not check isShowing.
        QianBabyApi.onAdShow(ad.id, null);
        showLoadingDone();
        if (ad != null) {
            // A null or empty icon leaves the poster image unchanged, but the click handler is
            // still set.
            if (ad.icon != null && !"".equals(ad.icon)) {
                if (Util.isOnMainThread()) {
                    Glide.with(BaseApplication.context()).load(ad.icon).into(mPoster).onStart();
                }
            }

            mPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QianBabyApi.onAdClick(ad.id, null);
                    AdWebViewActivity.enter(getContext(), ad.url);
                }
            });
        }
    }

    /**
     * Resets the suffix counter so each load starts at one dot, then runs loadingR at once on
     * mHandler.
     */
    private void showLoading() {
        counter = 0;
        mHandler.post(loadingR);
    }

    /**
     * Removing loadingR ends the loop, and a post already queued will not run.
     */
    private void showLoadingDone() {
        mHandler.removeCallbacks(loadingR);
        mLabel.setText("赞助商广告");
    }

    /**
     * The listener is told when the user taps a third-party ad, just before the dialog dismisses.
     */
    public interface FanListener {
        void iAmFan();
    }
}
