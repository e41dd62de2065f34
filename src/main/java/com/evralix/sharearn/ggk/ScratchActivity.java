/*
 * Runs a two-panel scratch card screen. It picks the winning symbol and the bottom-panel prize
 * when the card arrives, then credits cash or gold as each panel is erased. start passes the card
 * in the intent. initData draws the random choices, and initViews fills a six-cell grid, wires
 * both ScratchView erase listeners and, for reward-video cards, starts a chain of ad fallbacks.
 * Each erase listener sets its own flag before calling showPrize, so the result popup and the
 * card-finished calls fire only once both flags are true. Leaving is refused until then, and
 * afterwards the card is returned as the activity result.
 */
package com.evralix.sharearn.ggk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.ad.coral.CoralAdBase;
import com.evralix.sharearn.ad.coral.CoralRewardVideo;
import com.evralix.sharearn.api.TTAdInitializer;
import com.evralix.sharearn.api.bean.ScratchAgainItem;
import com.evralix.sharearn.api.bean.ScratchCard;
import com.evralix.sharearn.api.bean.ScratchGridItem;
import com.evralix.sharearn.api.event.UserActiveEvent;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.widgets.FrameAnimationDrawable;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.base.widgets.ScratchView;
import com.evralix.sharearn.store.StoreHomeActivity;
import com.evralix.sharearn.util.EffectPlayer;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.util.UserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ScratchActivity extends BaseActivity implements ScratchResultPopup.ResultCallback {

    /**
     * The literal modes 1 (cash) and 2 (gold) here match the modes showPrize passes to
     * ScratchResultPopup.
     */
    private final int cashMode = 1;
    private final int goldMode = 2;

    @BindView(R.id.scratch_bonus_top)
    TextView scratchBonusTop;
    @BindView(R.id.scratch_bonus_bottom)
    TextView scratchBonusBottom;
    @BindView(R.id.scratch_withdraw)
    NumberTextView mScratchCash;
    @BindView(R.id.scratch_exchange)
    NumberTextView mScratchGold;
    @BindView(R.id.scratch_obj_win)
    ImageView scratchObjWin;
    @BindView(R.id.scratch_cash_win)
    ImageView scratchCashWin;
    @BindView(R.id.scratch_view_bottom)
    ScratchView scratchViewBottom;
    @BindView(R.id.scratch_view_top)
    ScratchView scratchViewTop;
    @BindView(R.id.scratch_card_poster)
    ImageView scratchCardPoster;
    @BindView(R.id.scratch_card_grid)
    GridView scratchGrid;

    /**
     * Read from the intent in initData; nearly every later method dereferences it, so the screen
     * expects a card to be supplied.
     */
    private ScratchCard scratchCard;
    /**
     * Holds the six grid symbols built in initViews and read by the adapter by position; the order
     * is shuffled once and then stays fixed.
     */
    private List<ScratchGridItem> prizeItems = new ArrayList<>();
    private ScratchHelpPopup scratchHelpPopup;
    private ScratchGridAdapter scratchGridAdapter;
    /**
     * Set by the erase listeners before showPrize runs; together the two flags gate the result
     * popup, the back key and the grid's win animation.
     */
    private boolean topScratched = false;
    private boolean bottomScratched = false;
    /**
     * Resource id of the winning symbol drawn in initData; grid items whose res equals this get
     * the win image.
     */
    private int winRes = 0;

    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    private RewardVideoAD gdtRewardVideoAd;

    /**
     * Prize of the bottom panel, drawn once in initData; its type decides cash or gold display and
     * the popup mode.
     */
    private ScratchAgainItem scratchAgainItem;
    /**
     * Groups thousands, e.g. 12345 is shown as 12,345.
     */
    private DecimalFormat goldFormat = new DecimalFormat("#,###");

    private Random random = new Random(System.currentTimeMillis());

    /**
     * Caches the cell's image view on the recycled cell, so getView skips a findViewById on every
     * bind.
     */
    class ViewHolder{
        ImageView imageView;
    }

    /**
     * Credits and animates the prize for the panel just erased: region 1 is the top panel and
     * region 2 the bottom. The new balance is saved to SEApplication first, and the animators only
     * change what is displayed. Once both panels are erased, it also fires the completion calls
     * and shows the result popup, so whichever panel finishes second triggers them.
     */
    private void showPrize(int region) {
        if (region == 1) {
            // Rebinding the grid now that topScratched is true starts the scale animation on every
            // winning cell.
            refreshGrid();
            // card type 255 is the cash card
            if (scratchCard.getType() == ScratchCard.TYPE_FRESHER) {
                // 现金金额渐长动画
                int cash = SEApplication.getCash();
                // Only fresher cards credit a top-panel bonus; for other types the top panel just
                // refreshes the grid. Cash is kept in hundredths: with balance 1000 and bonus 50
                // the stored value becomes 1050, and the counter animates from 10.00 to 10.50 over
                // 500 ms.
                cash = cash + scratchCard.getBonus();
                SEApplication.setCash(cash);
                ValueAnimator animator = ValueAnimator.ofFloat((cash - scratchCard.getBonus()) / 100.0f, cash / 100.0f);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mScratchCash.setText(String.format("%.2f", (float) animation.getAnimatedValue()));
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    // Pulses the counter once the value has finished counting up.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(ScratchActivity.this, R.anim.scratch_obj_win_scale);
                        mScratchCash.startAnimation(scaleAnimation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        } else if (region == 2) {
            // Gold is credited only for fresher cards; a gold item on any other card type goes
            // straight to the completion check.
            if (scratchAgainItem.getType() == ScratchAgainItem.TYPE_GOLD) {
                if (scratchCard.getType() == ScratchCard.TYPE_FRESHER) {
                    // 金币
                    int gold = SEApplication.getGold();
                    // Adds a fixed 8888 gold and counts the display up from the old total, e.g.
                    // from 1,000 to 9,888.
                    gold += 8888;
                    SEApplication.setGold(gold);
                    ValueAnimator animator = ValueAnimator.ofFloat(gold-8888, gold);
                    animator.setDuration(500);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mScratchGold.setText( goldFormat.format(animation.getAnimatedValue()));
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(ScratchActivity.this, R.anim.scratch_obj_win_scale);
                            mScratchGold.startAnimation(scaleAnimation);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            } else {
                // Cash item: the balance is saved at once, but the counter animation waits for the
                // frame animation below to finish.
                EffectPlayer.getInstance(this).playWinEffect();
                // 随机红包动画
                int cash = SEApplication.getCash();
                cash += scratchAgainItem.getBonus();
                SEApplication.setCash(cash);

                // Eighteen frames at 100 ms each make the overlay play for about 1.8 seconds.
                FrameAnimationDrawable frameAnimationDrawable = new FrameAnimationDrawable();
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim0), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim2), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim4), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim6), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim8), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim10), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim12), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim14), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim16), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim18), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim20), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim22), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim24), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim26), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim28), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim30), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim32), 100);
                frameAnimationDrawable.addFrame(ContextCompat.getDrawable(this, R.drawable.ic_win_anim34), 100);
                scratchCashWin.setImageDrawable(frameAnimationDrawable);

                ValueAnimator animator = ValueAnimator.ofFloat((cash - scratchAgainItem.getBonus()) / 100.0f, cash / 100.0f);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mScratchCash.setText(String.format("%.2f", (float) animation.getAnimatedValue()));
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(ScratchActivity.this, R.anim.scratch_obj_win_scale);
                        mScratchCash.startAnimation(scaleAnimation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // The overlay is visible only while the frames run. onFinish hides it and only
                // then starts the cash counter, so the two animations play one after the other.
                frameAnimationDrawable.setListener(new FrameAnimationDrawable.FrameAnimationListener() {
                    @Override
                    public void onStart() {
                        scratchCashWin.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        scratchCashWin.setVisibility(View.GONE);
                        animator.start();
                    }
                });
                frameAnimationDrawable.start();
            }
        }
        // Both flags are already set by the erase listeners before showPrize is called, so this
        // runs once, from whichever panel completes last.
        if (topScratched && bottomScratched) {
            SEApplication.onScratchCardFinished();
            // Posts CashAndGoldEvent on the default bus so subscribers learn the balances changed.
            EventBus.getDefault().post(new CashAndGoldEvent());
            // 弹出结果
            ScratchResultPopup popup = null;
            // Fresher cards always show a cash result with the fixed amount 188. Other cards show
            // the bottom item's bonus, in cash mode 1 or gold mode 2.
            if (scratchCard.getType() == ScratchCard.TYPE_FRESHER) {
                popup = new ScratchResultPopup(ScratchActivity.this, 1,
                        188,
                        ScratchActivity.this);
            } else {
                if (scratchAgainItem.getType() == ScratchAgainItem.TYPE_CASH) {
                    popup = new ScratchResultPopup(ScratchActivity.this, 1,
                            scratchAgainItem.getBonus(),
                            ScratchActivity.this);
                } else {
                    popup = new ScratchResultPopup(ScratchActivity.this, 2,
                            scratchAgainItem.getBonus(),
                            ScratchActivity.this);
                }
            }

            // Non-fresher cards also report the again-card finish, after the general card-finished
            // call.
            if (scratchCard.getType() != ScratchCard.TYPE_FRESHER) {
                SEApplication.onAgainCardFinished();
            }
            // The popup's confirm callback is onConfirm, which leaves through onBackPressed.
            popup.show();
        }
    }

    /**
     * Opens the screen for a card and does nothing when the context is null. The card travels as a
     * Serializable extra under EXTRA_CARD, the same key initData reads back.
     */
    public static void start(Context context, ScratchCard scratchCard) {

        if (context == null) return;

        Intent intent = new Intent(context, ScratchActivity.class);
        intent.putExtra("EXTRA_CARD", scratchCard);
        context.startActivity(intent);
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardVideoAd(String codeId, int orientation) {

        // Last fallback in the reward video chain: it asks for up to 3 ads at 1080 by 1920, with
        // reward amount 1 tied to the current user id. The loaded ad is shown at once. Load errors
        // are only logged, so on failure the user simply stays on the card. initViews passes
        // orientation 1.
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
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, String.format("loadRewardVideoAd:onError-%d, %s", code, message));
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The interaction listener is attached before showRewardVideoAd, so the show and
                // completion callbacks are all received.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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

                    // A finished view is recorded under GGK_REWARD_VIDEO, the same event name used
                    // by the other two ad paths.
                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                        if (ScratchActivity.this != null) {
                            TCAgent.onEvent(ScratchActivity.this, "GGK_REWARD_VIDEO");
                            StatService.trackCustomEvent(ScratchActivity.this, "GGK_REWARD_VIDEO");
                        }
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
                rewardVideoAd.showRewardVideoAd(ScratchActivity.this);
            }
        });
    }

    /**
     * Forces the adapter to rebind every cell; this is how flag changes reach the grid.
     */
    private void refreshGrid() {
        scratchGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scratch_activity;
    }

    /**
     * Runs before initViews, which relies on winRes, scratchCard and scratchAgainItem being set
     * here; scratchCard must be read before the pool choice below dereferences it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        winRes = ScratchHelper.randomWinRes();
        scratchCard = (ScratchCard) getIntent().getSerializableExtra("EXTRA_CARD");

        adNative = TTAdInitializer.getAdManager().createAdNative(getApplicationContext());

        // Fresher cards draw the bottom item from pool 1, and all other card types from pool 2.
        scratchAgainItem = ScratchHelper.randomAgainItem(scratchCard.getType() == ScratchCard.TYPE_FRESHER ? 1 : 2);
    }

    /**
     * Builds all views from the state chosen in initData, fills the prize grid and, for
     * reward-video cards, starts the ad chain.
     */
    @Override
    protected void initViews() {
        super.initViews();

        TCAgent.onEvent(this, "GGK_SCRATCH_ACTIVITY");
        StatService.trackCustomEvent(this, "GGK_SCRATCH_ACTIVITY");
        scratchCardPoster.setImageResource(scratchCard.getPoster());
        scratchObjWin.setImageResource(ScratchHelper.getWinObjRes(winRes));

        // Balances are stored in hundredths, so 1234 displays as 12.34.
        mScratchCash.setText(String.format("%.2f", (float) SEApplication.getCash()/100.0f));
        mScratchGold.setText(goldFormat.format(SEApplication.getGold()));

        // Shows only the whole part of the cover bonus divided by 100, e.g. 250 displays as 2.
        scratchBonusTop.setText(String.format("%d", (int) (scratchCard.getBonusCover()/100)));

        // The icon needs explicit bounds because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, does not size the drawable itself.
        if (scratchAgainItem.getType() == ScratchAgainItem.TYPE_CASH) {
            Drawable drawable= getResources().getDrawable(R.drawable.ic_rmb);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            scratchBonusBottom.setCompoundDrawables(drawable, null, null, null);
            scratchBonusBottom.setText(String.format("%.2f", (float) scratchAgainItem.getBonus()/100.0f ));
        } else {
            Drawable drawable= getResources().getDrawable(R.drawable.ic_gold);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            scratchBonusBottom.setCompoundDrawables(drawable, null, null, null);
            scratchBonusBottom.setText(String.valueOf(scratchAgainItem.getBonus()));
        }

        // Fresher cards always hold three winning symbols. Other cards hold one, plus a second one
        // when the current millisecond count is odd, which happens about half the time.
        if (scratchCard.getType() == ScratchCard.TYPE_FRESHER) {
            prizeItems.add(new ScratchGridItem(winRes));
            prizeItems.add(new ScratchGridItem(winRes));
            prizeItems.add(new ScratchGridItem(winRes));
        } else {
            prizeItems.add(new ScratchGridItem(winRes));
            if (System.currentTimeMillis()%2 == 1) {
                prizeItems.add(new ScratchGridItem(winRes));
            }
        }
        // Fills the grid up to six cells with random symbols, skipping any whose res is already
        // present, including winRes, so the filler never adds another winner. The loop ends only
        // once enough distinct symbols have been drawn.
        while (prizeItems.size() < 6) {
            ScratchGridItem scratchGridItem = ScratchHelper.randomGridItem();
            boolean needAdd = true;
            for (int i=0; i<prizeItems.size(); i++) {
                if (prizeItems.get(i).getRes() == scratchGridItem.getRes()) {
                    needAdd = false;
                    break;
                }
            }
            if (needAdd) {
                prizeItems.add(scratchGridItem);
            }
        }
        // Shuffles the list so the winning symbols land in random cells.
        Collections.shuffle(prizeItems);

        scratchGridAdapter = new ScratchGridAdapter(this);
        scratchGrid.setAdapter(scratchGridAdapter);

        // Each listener marks its own panel done and hides the cover before calling showPrize,
        // because showPrize reads both flags.
        scratchViewTop.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                Log.i(TAG, "onProgress:" + percent);
            }

            @Override
            public void onCompleted(View view) {
                Log.i(TAG, "onCompleted");
                topScratched = true;
                scratchViewTop.setVisibility(View.GONE);
                showPrize(1);
            }
        });
        scratchViewBottom.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                Log.i(TAG, "onProgress:" + percent);
            }

            @Override
            public void onCompleted(View view) {
                Log.i(TAG, "onCompleted");
                bottomScratched = true;
                scratchViewBottom.setVisibility(View.GONE);
                showPrize(2);
            }
        });

        // Ad order: CoralRewardVideo is tried first. Its onEmpty falls back to RewardVideoAD, and
        // that ad's onError falls back to loadRewardVideoAd. Each ad is shown as soon as it loads.
        if (scratchCard.isRewardVideo()) {

            // Posts the activation event only while the stored flag is still false.
            if (!SEApplication.getBoolean("tag_user_activated", false)) {
                EventBus.getDefault().post(new UserActiveEvent());
            }

            TCAgent.onEvent(this, "GGK_REWARD_TM_VIDEO");
            StatService.trackCustomEvent(this, "GGK_REWARD_TM_VIDEO");

            CoralRewardVideo ad = new CoralRewardVideo(this);
            ad.load(new CoralAdBase.AdCallback() {
                @Override
                public void onEmpty() {
                    if (ScratchActivity.this != null) {
                        TCAgent.onEvent(ScratchActivity.this, "GGK_REWARD_GDT_VIDEO");
                        StatService.trackCustomEvent(ScratchActivity.this, "GGK_REWARD_GDT_VIDEO");
                        gdtRewardVideoAd = new RewardVideoAD(ScratchActivity.this, "YOUR_GDT_APP_ID",
                                "YOUR_GDT_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
                            @Override
                            public void onADLoad() {
                                // Shows the ad as soon as loading succeeds, without waiting for
                                // onVideoCached.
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
                                if (ScratchActivity.this != null) {
                                    TCAgent.onEvent(ScratchActivity.this, "GGK_REWARD_VIDEO");
                                    StatService.trackCustomEvent(ScratchActivity.this, "GGK_REWARD_VIDEO");
                                }
                            }

                            @Override
                            public void onADClose() {

                            }

                            @Override
                            public void onError(AdError adError) {
                                if (ScratchActivity.this != null) {
                                    TCAgent.onEvent(ScratchActivity.this, "GGK_REWARD_TT_VIDEO");
                                    StatService.trackCustomEvent(ScratchActivity.this, "GGK_REWARD_TT_VIDEO");
                                    // While the next ad loads, a tip tells the user to watch the
                                    // video to keep scratching.
                                    loadRewardVideoAd("YOUR_TT_REWARD_VIDEO_CODE_ID", 1);
                                    ToastHelper.showTip("看完视频即可继续刮卡");
                                }
                            }
                        });
                        gdtRewardVideoAd.loadAD();
                    }
                }

                @Override
                public void onRewardResult(boolean rewarded) {
                    if (ScratchActivity.this != null) {
                        TCAgent.onEvent(ScratchActivity.this, "GGK_REWARD_VIDEO");
                        StatService.trackCustomEvent(ScratchActivity.this, "GGK_REWARD_VIDEO");
                    }
                }

                // Both callbacks answer false to the ad helper's toast and loading queries.
                @Override
                public boolean shouldShowToast() {
                    return false;
                }

                @Override
                public boolean shouldShowLoading() {
                    return false;
                }
            });
        }
    }

    /**
     * Dispatches the four bound clicks by view id. The help popup is built on first use and reused
     * afterwards.
     */
    @OnClick({R.id.page_back, R.id.scratch_help, R.id.scratch_withdraw, R.id.scratch_exchange})
    public void onUserAction(View view) {
        if (view.getId() == R.id.page_back) {
            onBackPressed();
        } else if (view.getId() == R.id.scratch_help) {
            if (scratchHelpPopup == null) {
                scratchHelpPopup = new ScratchHelpPopup(this, scratchCard.getBonusCover());
            }
            scratchHelpPopup.show();
        } else if (view.getId() == R.id.scratch_withdraw) {
            WithdrawActivity.start(this);

        } else if (view.getId() == R.id.scratch_exchange) {
            StoreHomeActivity.start(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Confirm from the result popup. It appears only after both panels are erased, so
     * onBackPressed finishes the screen.
     */
    @Override
    public void onConfirm() {
        onBackPressed();
    }

    /**
     * Leaving is blocked with a toast until both panels are erased. After that the card goes back
     * to the caller under EXTRA_CARD_RESULT with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (topScratched && bottomScratched) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_CARD_RESULT", scratchCard));
            finish();
        } else {
            ToastHelper.showToast("还有刮刮卡未刮完");
        }
    }

    /**
     * Binds prizeItems to the grid cells. It reads the activity fields winRes and topScratched
     * directly, so refreshGrid must run after either one changes.
     */
    class ScratchGridAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public ScratchGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return prizeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return prizeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the grid is driven only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New cells get a ViewHolder stored as their tag, and recycled cells reuse it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.scratch_grid_item, null);

                ViewHolder holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.scratch_item_obj);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ScratchGridItem scratchGridItem = prizeItems.get(position);
            if (scratchGridItem != null) {
                // Winning cells get the win image and pulse only after the top panel is erased;
                // all other cells map their res through getObjRes.
                if (scratchGridItem.getRes() == winRes) {
                    ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.scratch_obj_win_scale);
                    holder.imageView.setImageResource(ScratchHelper.getWinObjRes(winRes));
                    if (topScratched) {
                        holder.imageView.startAnimation(scaleAnimation);
                    }
                } else {
                    holder.imageView.setImageResource(ScratchHelper.getObjRes(scratchGridItem.getRes()));
                }
            }
            return convertView;
        }
    }
}
