/*
 * Shows the user's gold balance above a CmGameSdk game view and credits gold for game play time
 * that the SDK reports. initData registers with EventBus, shows the stored balance, inflates the
 * game view and registers the fragment as both SDK callbacks; onDestroy undoes each of these
 * registrations. The balance lives in SEApplication: gamePlayTimeCallback adds half the reported
 * value, saves it, then counts the shown number up from the old to the new total and ends with a
 * scale animation. A CashAndGoldEvent re-reads the balance, and tapping the balance opens the
 * store.
 */
package com.evralix.sharearn.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.ggk.CashAndGoldEvent;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.store.StoreHomeActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the gold balance and hosts the GameView. It implements IGamePlayTimeCallback and
 * IAppCallback so initData can hand itself to CmGameSdk as both listeners.
 */
public class CMGameFragment extends BaseFragment implements IGamePlayTimeCallback, IAppCallback {
    @BindView(R.id.game_gold)
    NumberTextView myScratchGold;
    @BindView(R.id.gameView)
    GameView gameView;
    /**
     * Groups thousands, so 1234567 shows as "1,234,567" where the default locale uses a comma as
     * its grouping separator.
     */
    private DecimalFormat numberFormat = new DecimalFormat("#,###");

    /**
     * Re-reads the balance from SEApplication rather than taking a value, so any change saved
     * there shows up when this runs.
     */
    private void refreshGold() {
        myScratchGold.setText(numberFormat.format(SEApplication.getGold()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cmgame_frag;
    }

    // Play time callback: half of the reported seconds is credited as gold
    @Override
    public void gamePlayTimeCallback(String gameName, int timeGold) {
        Log.i(TAG, String.format("play %s of %d seconds",gameName, timeGold / 2));
        // Integer division drops the odd second: 7 gives 3, and 1 gives 0, which shows no toast
        // but still runs the save and an animation from a value to itself.
        if (timeGold / 2 > 0)
            ToastHelper.show(String.format("%d金币已存入账户", timeGold / 2));
        int currentGold = SEApplication.getGold();
        // With a balance of 100 and timeGold of 30, to is 115.
        int to = currentGold + timeGold / 2;
        // The new total is saved before animating, so the stored balance is final even if the
        // animation never finishes or the view is gone.
        SEApplication.setGold(to);
        ValueAnimator animator = ValueAnimator.ofInt(currentGold, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The update can arrive up to 1000 ms later, after unbind has set myScratchGold to
                // null.
                if (myScratchGold == null) return;
                myScratchGold.setText(numberFormat.format(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A detached fragment has no context to load the animation from, and the view may
                // already be unbound.
                if (getContext() == null || myScratchGold == null) return;
                // The cast requires the root element of scratch_obj_win_scale to be a scale
                // animation; anything else throws ClassCastException here.
                ScaleAnimation scratchObjWinEntranceAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scratch_obj_win_scale);
                myScratchGold.startAnimation(scratchObjWinEntranceAnimation);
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

    // Game click callback
    @Override
    public void gameClickCallback(String gameName, String from) {
        // The same event name goes to both analytics services, so their counts can be compared.
        TCAgent.onEvent(getContext(), "CMGAME_CLICK");
        StatService.trackCustomEvent(getContext(), "CMGAME_CLICK");
        Log.d(TAG, from + "----" + gameName);
    }

    @Override
    protected void initData() {
        super.initData();
        // The guard stops a repeated initData from registering twice, which EventBus refuses with
        // an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        myScratchGold.setText(numberFormat.format(SEApplication.getGold()));
        // Each cast names the one callback interface that its setter takes.
        gameView.inflate(getActivity());
        CmGameSdk.initCmGameAccount();
        CmGameSdk.setGamePlayTimeCallback((IGamePlayTimeCallback) this);
        CmGameSdk.setGameClickCallback((IAppCallback) this);
    }

    @OnClick(R.id.game_gold)
    public void exchangeGold() {
        StoreHomeActivity.start(getContext());
    }

    /**
     * MAIN delivers the event on the UI thread whatever thread posted it, so refreshGold can touch
     * the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashAndGold(CashAndGoldEvent event){
        refreshGold();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in initData, so the bus stops delivering to this fragment after
        // it is destroyed.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Both SDK callbacks are removed, so the SDK no longer holds this fragment as its
        // listener.
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameClickCallback();
        super.onDestroy();
    }
}
