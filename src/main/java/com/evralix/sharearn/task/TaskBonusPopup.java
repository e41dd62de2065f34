/*
 * Shows a centered dialog with a comma-grouped reward amount, a banner area filled by a native
 * express ad, an okay button and a double button. onCreate inflates the layout, binds the views,
 * sizes the window, shows the amount and starts the ad load. The ad listener later swaps the
 * loaded ad view into the banner container. bonusAmount is the state shared by the display, the
 * count-up animation (which doubles it when it ends) and the okay handler, so whatever value it
 * holds at tap time is what gets passed on.
 */
package com.evralix.sharearn.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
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

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.TTAdInitializer;
import com.evralix.sharearn.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.List;

public class TaskBonusPopup extends AppCompatDialog {
    private static final String logTag = TaskBonusPopup.class.getSimpleName();

    @BindView(R.id.task_bonus)
    TextView taskBonus;
    @BindView(R.id.task_bonus_double)
    TextView taskDouble;
    @BindView(R.id.task_bonus_double_mark)
    TextView taskDoubleMark;
    @BindView(R.id.task_bonus_okay)
    TextView taskDoubleOkay;
    @BindView(R.id.task_bonus_banner)
    ViewGroup taskBanner;

    /**
     * Groups thousands with commas and drops decimals, e.g. 6000 becomes "6,000" and 0 becomes
     * "0".
     */
    private DecimalFormat numberFormat = new DecimalFormat("#,###");
    /**
     * Amount shown and passed on when okay is tapped; set by the constructor and doubled only when
     * the count-up animation finishes.
     */
    private int bonusAmount = 0;
    /**
     * The loader and the last ad view it delivered are both kept, so a later delivery can destroy
     * the previous view before replacing it.
     */
    private NativeExpressAD expressAd;
    private NativeExpressADView expressAdView;

    public TaskBonusPopup(Context context, int amount) {
        super(context, R.style.DialogTheme);
        bonusAmount = amount;
    }

    private void showDoubleAnimation() {
        taskDouble.setVisibility(View.VISIBLE);
        taskDoubleMark.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = CommonUtil.createWobbleAnimator(taskDoubleMark, 1.0f);
        // Repeats without end, so the mark keeps wobbling for as long as the animator runs.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    private void loadExpressAd() {
        // Full width with automatic height, so the ad fills the dialog's width and sizes its own
        // height.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        expressAd = new NativeExpressAD(getContext(), adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i(logTag, "GDT:onADLoaded");

                // Destroys any previously shown ad view before taking the new one, so only one ad
                // view is held at a time.
                if (expressAdView != null) {
                    expressAdView.destroy();
                }
                // Only the first ad in the list is used; the load below asks for exactly one.
                expressAdView = list.get(0);
                expressAdView.render();
                // Clears the container first so it holds just the current ad view.
                if (taskBanner.getChildCount() > 0) {
                    taskBanner.removeAllViews();
                }
                taskBanner.addView(expressAdView);
                // The container is revealed only once an ad has arrived; on no ad or a render
                // failure the callbacks below only log, and the container is left as it was.
                taskBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(logTag, "GDT:onNoAD");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "GDT:onADCloseOverlay");
            }
        });

        // Requests one ad; the result arrives later through the listener above.
        expressAd.loadAD(1);
    }

    private void animateBonus() {
        // Counts from the amount up to twice the amount over one second, e.g. 6000 rises to 12000,
        // and each frame shows the value formatted, ending at "12,000".
        ValueAnimator valueAnimator = ValueAnimator.ofInt(bonusAmount, bonusAmount + bonusAmount);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                taskBonus.setText(numberFormat.format(valueAnimator.getAnimatedValue()));
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The stored amount is doubled only after the count-up finishes, so an okay tap
                // during the animation passes on the original amount.
                bonusAmount += bonusAmount;

                // Plays a scale effect on the final figure; the loaded resource must be a scale
                // animation or the cast fails.
                ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scratch_obj_win_scale);
                taskBonus.startAnimation(animation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    @OnClick({R.id.task_bonus_okay, R.id.task_bonus_double})
    public void onAction(View view) {
        // The okay button passes the current amount to SEApplication.addReward and closes. The double
        // button only records analytics events.
        if (view.getId() == R.id.task_bonus_okay) {
            SEApplication.addReward(bonusAmount);
            dismiss();
        } else if (view.getId() == R.id.task_bonus_double) {
            TCAgent.onEvent(getContext(), "TASK_BONUS_DOUBLE");
            StatService.trackCustomEvent(getContext(), "TASK_BONUS_DOUBLE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_bonus_dlg);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only width and gravity change.
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Window width is 90 percent of the screen width, e.g. 1080 pixels gives 972.
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        taskBonus.setText(numberFormat.format(bonusAmount));

        // Goes through the ad manager's permission step before starting the native ad load.
        TTAdInitializer.getAdManager().requestPermissionIfNecessary(getContext());
        loadExpressAd();
    }
}
