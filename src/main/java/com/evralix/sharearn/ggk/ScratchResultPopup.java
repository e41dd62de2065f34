/*
 * Shows a scratch-card result as a dialog with the won amount and an optional offer to double it
 * by watching a rewarded video. Cash amounts are kept in hundredths and shown with two decimals.
 * Gold amounts are shown as integers and are the only kind that can get the double button, which
 * appears either at random or once a Wind video has loaded. Tapping the double button walks a
 * chain of video sources: Coral first, then GDT when Coral is empty, then TT when GDT fails. Each
 * video result, like any AdCompleteEvent from EventBus, runs animateBonus to double bonusAmount.
 * Tapping okay credits gold through SEApplication, calls the optional callback and dismisses;
 * EventBus registration runs from onCreate to onStop, and a GDT banner is loaded for both types.
 */
package com.evralix.sharearn.ggk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.ad.coral.CoralAdBase;
import com.evralix.sharearn.ad.coral.CoralRewardVideo;
import com.evralix.sharearn.api.TTAdInitializer;
import com.evralix.sharearn.api.event.AdCompleteEvent;
import com.evralix.sharearn.util.CommonUtil;
import com.evralix.sharearn.util.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScratchResultPopup extends AppCompatDialog {

    private static final String TAG = "ScratchResultPopup";

    /**
     * Values for rewardType: TYPE_CASH means bonusAmount is in hundredths and is not credited when
     * okay is tapped; any other value takes the gold path.
     */
    public static final int TYPE_CASH = 1;
    public static final int TYPE_GOLD = 2;

    @BindView(R.id.scratch_result_bonus)
    TextView scratchBonus;
    @BindView(R.id.scratch_result_double)
    TextView scratchDouble;
    @BindView(R.id.scratch_result_double_mark)
    TextView scratchDoubleMark;
    @BindView(R.id.scratch_result_okay)
    TextView scratchOkay;
    @BindView(R.id.scratch_result_banner)
    ViewGroup scratchResultBanner;

    /**
     * Defaults to gold, but the constructor always overwrites it.
     */
    private int rewardType = TYPE_GOLD;
    /**
     * Won amount; animateBonus doubles it only when its count-up ends, and okay credits whatever
     * value it holds at that moment.
     */
    private int bonusAmount = 0;

    /**
     * Kept apart from getContext() because the video sources, and most stats calls in their
     * callbacks, are given this activity.
     */
    private Activity activity;

    private TTAdNative ttAdNative;
    /**
     * Set only when a TT video has loaded; it is shown at once.
     */
    private TTRewardVideoAd ttRewardVideoAd;

    private RewardVideoAD gdtRewardVideoAd;

    private WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();

    private NativeExpressAD gdtNativeAd;
    /**
     * The banner currently placed in scratchResultBanner, kept so a newer load can destroy it
     * before replacing it.
     */
    private NativeExpressADView gdtBannerView;

    /**
     * May stay null; onAction checks it before calling.
     */
    private ResultCallback resultCallback;

    /**
     * Receives onConfirm when okay is tapped, after any gold is credited and before the dialog is
     * dismissed.
     */
    public interface ResultCallback {
        void onConfirm();
    }

    /**
     * amount is in hundredths when rewardType is TYPE_CASH. A null callback leaves resultCallback
     * null. ttAdNative is created here from the application context so that loadTtRewardVideo can
     * use it later.
     */
    public ScratchResultPopup(Activity context, int rewardType, int amount, ResultCallback callback) {
        super(context, R.style.DialogTheme);
        this.activity = context;
        this.rewardType = rewardType;
        this.bonusAmount = amount;
        if (null != callback) {
            this.resultCallback = callback;
        }
        this.ttAdNative = TTAdInitializer.getAdManager().createAdNative(activity.getApplicationContext());
    }

    /**
     * Last-resort video in the fallback chain. The ad is shown as soon as it loads, and finishing
     * it doubles the bonus.
     */
    private void loadTtRewardVideo(String codeId, int orientation) {
        // Asks for up to 3 ads at 1080x1920, tagged with the current user id; the orientation
        // comes from the caller, which passes 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("开启任务奖励")
                .setRewardAmount(1)
                .setUserID(UserInfo.getUserId())
                .setMediaExtra("media_extra")
                .setOrientation(orientation)
                .build();
        // Load errors are only logged, so when this last source fails nothing doubles the bonus
        // and the double button stays visible.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, String.format("loadRewardVideoAd:onError-%d, %s", code, message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The interaction listener is set before showRewardVideoAd so the completion
                // callback reaches it.
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                        // 广告看完
                        if (activity != null) {
                            TCAgent.onEvent(activity, "SCRATCH_RESULT_VIDEO");
                            StatService.trackCustomEvent(activity, "SCRATCH_RESULT_VIDEO");
                        }
                        // Here a finished video doubles the bonus, not the reward-verify callback,
                        // which is left empty.
                        animateBonus();
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "onSkippedVideo");
                    }
                });
                // Shown in the stored activity as soon as it loads, with no further tap from the
                // user.
                ttRewardVideoAd.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Picks, with about even odds, between loading a Wind video first and showing the double
     * button right away. nextInt() can be negative; a negative odd value gives -1, which also
     * lands in the else branch.
     */
    private void showRandomAd() {
        if (CommonUtil.random.nextInt() % 2 == 0) {
            loadWindVideo();
        } else {
            showDoubleButton();
        }
    }

    /**
     * Reveals the double button and its mark and wobbles the mark with no repeat limit;
     * animateBonus later hides both views.
     */
    private void showDoubleButton() {
        scratchDouble.setVisibility(View.VISIBLE);
        scratchDoubleMark.setVisibility(View.VISIBLE);
        ObjectAnimator doubleAnimator = CommonUtil.createWobbleAnimator(scratchDoubleMark, 1.0f);
        doubleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        doubleAnimator.start();
    }

    /**
     * Reports an event, installs the listener, then requests the ad. The double button appears
     * only when onVideoAdLoadSuccess fires, so after a failed load it stays hidden.
     */
    private void loadWindVideo() {
        TCAgent.onEvent(getContext(), "SCRATCH_RESULT_WIND_AD");
        StatService.trackCustomEvent(getContext(), "SCRATCH_RESULT_WIND_AD");
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                showDoubleButton();
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {

            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                Log.i(TAG, "onVideoAdPreLoadFail:" + s);
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                Log.i(TAG, "onVideoAdLoadError:" + s);
            }

            @Override
            public void onVideoAdPlayStart(String s) {

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onVideoAdPlayEnd(String s) {

            }

            @Override
            public void onVideoAdClicked(String s) {

            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                // Only a video watched to the end doubles the bonus; closing it early changes
                // nothing.
                if (windRewardInfo.isComplete()) {
                    animateBonus();
                }
            }
        });
        WindAdRequest windAdRequest = new WindAdRequest("YOUR_WIND_PLACEMENT_ID", UserInfo.getUserId(), null);
        windRewardedVideoAd.loadAd(windAdRequest);
    }

    /**
     * Requests one full-width, auto-height native express ad and puts it in scratchResultBanner
     * when it arrives; failures are only logged and leave the container as it was.
     */
    private void loadGdtBanner() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        gdtNativeAd = new NativeExpressAD(getContext(), adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        Log.i(TAG, "GDT:onADLoaded");
                        // Releases the earlier banner view before the new one takes its place.
                        if (null != gdtBannerView) {
                            gdtBannerView.destroy();
                        }
                        // Only the first view of the list is used, which matches the count of 1
                        // passed to loadAD.
                        gdtBannerView = list.get(0);
                        gdtBannerView.render();

                        // Clears the container so the new banner becomes its only child.
                        if (scratchResultBanner.getChildCount() > 0) {
                            scratchResultBanner.removeAllViews();
                        }

                        scratchResultBanner.addView(gdtBannerView);
                        scratchResultBanner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onRenderSuccess");
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onADExposure");
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onADClicked");
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onADClosed");
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onADLeftApplication");
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onADOpenOverlay");
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "GDT:onADCloseOverlay");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.i(TAG, "GDT:onNoAD");
                    }
                });
        gdtNativeAd.loadAD(1);
    }

    /**
     * 金币动画增加
     */
    private void animateBonus() {
        // The double button and mark are hidden first, so the button cannot be tapped again from
        // this point.
        scratchDoubleMark.setVisibility(View.GONE);
        scratchDouble.setVisibility(View.GONE);
        // Counts the text up from the current amount to twice it over 1000 ms. For example, 50
        // shows 50 rising to 100.
        ValueAnimator amountAnimator = ValueAnimator.ofInt(bonusAmount, bonusAmount * 2);
        amountAnimator.setDuration(1000);
        amountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scratchBonus.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        amountAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A scale effect plays on the final value, and only then does bonusAmount itself
                // double (50 becomes 100); until then okay would credit the old amount.
                ScaleAnimation scaleAnimator =
                        (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scratch_obj_win_scale);
                scratchBonus.startAnimation(scaleAnimator);
                bonusAmount = bonusAmount + bonusAmount;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        amountAnimator.start();
    }

    @OnClick({R.id.scratch_result_okay, R.id.scratch_result_double})
    public void onAction(View view) {
        // Okay: gold is credited at its current value, while a TYPE_CASH amount is not credited by
        // this dialog.
        if (view.getId() == R.id.scratch_result_okay) {
            if (rewardType != TYPE_CASH) {
                SEApplication.addReward(bonusAmount);
            }
            if (null != resultCallback) {
                resultCallback.onConfirm();
            }
            dismiss();
        } else if (view.getId() == R.id.scratch_result_double) {
            // Double: records the tap, then tries the Coral video first.
            TCAgent.onEvent(getContext(), "SCRATCH_RESULT_DOUBLE");
            StatService.trackCustomEvent(getContext(), "SCRATCH_RESULT_DOUBLE");
            // IllegalArgumentException from creating or loading the Coral video is only printed,
            // and no other source is tried in that case.
            try {
                TCAgent.onEvent(activity, "SCRATCH_RESULT_TM_VIDEO");
                StatService.trackCustomEvent(activity, "SCRATCH_RESULT_TM_VIDEO");
                CoralRewardVideo coralRewardVideo = new CoralRewardVideo(activity);
                coralRewardVideo.load(new CoralAdBase.AdCallback() {

                    // Coral is asked to show neither a toast nor a loading indicator.
                    @Override
                    public boolean shouldShowToast() {
                        return false;
                    }

                    @Override
                    public boolean shouldShowLoading() {
                        return false;
                    }

                    // Reported when the watched video is closed; the bonus is doubled whatever the
                    // value of success.
                    @Override
                    public void onRewardResult(boolean success) {
                        if (activity != null) {
                            TCAgent.onEvent(activity, "SCRATCH_RESULT_VIDEO");
                            StatService.trackCustomEvent(activity, "SCRATCH_RESULT_VIDEO");
                        }
                        animateBonus();
                    }

                    @Override
                    public void onEmpty() {
                        // 改用 GDT 激励视频，出错时再加载 TT 激励视频
                        if (activity != null) {
                            TCAgent.onEvent(activity, "SCRATCH_RESULT_GDT_VIDEO");
                            StatService.trackCustomEvent(activity, "SCRATCH_RESULT_GDT_VIDEO");
                            // Shown from onADLoad with no further tap. gdtRewardVideoAd must be
                            // assigned before loadAD because onADLoad reads it; without an
                            // activity no source is tried at all.
                            gdtRewardVideoAd = new RewardVideoAD(activity, "YOUR_GDT_APP_ID",
                                    "YOUR_GDT_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
                                @Override
                                public void onADLoad() {
                                    gdtRewardVideoAd.showAD();
                                }

                                @Override
                                public void onVideoCached() {

                                }

                                @Override
                                public void onADShow() {

                                }

                                @Override
                                public void onADExpose() {

                                }

                                @Override
                                public void onReward() {

                                }

                                @Override
                                public void onADClick() {

                                }

                                @Override
                                public void onVideoComplete() {
                                    // 广告看完
                                    if (activity != null) {
                                        TCAgent.onEvent(activity, "SCRATCH_RESULT_VIDEO");
                                        StatService.trackCustomEvent(activity, "SCRATCH_RESULT_VIDEO");
                                    }
                                    // For this source, completion rather than onReward doubles the
                                    // bonus.
                                    animateBonus();
                                }

                                @Override
                                public void onADClose() {

                                }

                                @Override
                                public void onError(AdError adError) {
                                    // Any GDT error moves on to the TT video, the last source,
                                    // which is called with orientation 1.
                                    if (activity != null) {
                                        TCAgent.onEvent(activity, "SCRATCH_RESULT_TT_VIDEO");
                                        StatService.trackCustomEvent(activity, "SCRATCH_RESULT_TT_VIDEO");
                                        loadTtRewardVideo("YOUR_TT_CODE_ID", 1);
                                    }
                                }
                            });
                            gdtRewardVideoAd.loadAD();
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs animateBonus on the main thread for each AdCompleteEvent posted while the dialog is
     * registered, between onCreate and onStop. Each such event doubles the amount again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCompleted(AdCompleteEvent event) {
        animateBonus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration if onCreate runs again, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.scratch_result_dlg);
        // Binding must follow setContentView, since the views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        // Copies the current window attributes and sets the width to 90% of the screen, centred; a
        // 1080 px wide screen gives 972 px.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        if (rewardType == TYPE_CASH) {
            Drawable cashDrawable = getContext().getResources().getDrawable(R.drawable.ic_rmb);
            cashDrawable.setBounds(0, 0, cashDrawable.getMinimumWidth(), cashDrawable.getMinimumHeight());
            scratchBonus.setCompoundDrawables(cashDrawable, null, null, null);
            // Cash is stored in hundredths, so 1234 shows as 12.34.
            scratchBonus.setText(String.format("%.2f", (float) bonusAmount / 100));
        } else {
            Drawable goldDrawable = getContext().getResources().getDrawable(R.drawable.ic_gold);
            goldDrawable.setBounds(0, 0, goldDrawable.getMinimumWidth(), goldDrawable.getMinimumHeight());
            scratchBonus.setCompoundDrawables(goldDrawable, null, null, null);
            scratchBonus.setText(String.valueOf(bonusAmount));
            // Only gold results can offer doubling.
            showRandomAd();
        }
        TTAdInitializer.getAdManager().requestPermissionIfNecessary(getContext());
        // The banner is requested for both reward types.
        loadGdtBanner();
    }

    @Override
    protected void onStop() {
        // After this point, events posted on the bus no longer double the bonus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
}
