/*
 * Scratch-card home fragment: builds the day's card list, shows the cash and gold balances, and
 * runs a repeating round countdown. initData registers for balance events and builds the card list
 * and adapter; initViews then wires the list and views, starts the timer and may show the newcomer
 * popup. Tapping a scratch card opens ScratchActivity with request code 255. A successful result
 * removes that card from the adapter and may show the login bonus popup. Other card types open a
 * web page and expect no result. onDestroyView stops the timer and onDestroy unregisters from the
 * event bus.
 */
package com.evralix.sharearn.ggk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.ScratchCard;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.widgets.Divider1;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.common.IADWebviewActivity;
import com.evralix.sharearn.store.StoreHomeActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScratchHomeFragment extends BaseFragment implements FresherPopup.ActionCallback, ScratchCardAdapter.OnCardClickListener {
    @BindView(R.id.scratch_cards_rv)
    RecyclerView rvScratchCards;
    @BindView(R.id.scratch_withdraw)
    NumberTextView mScratchCash;
    @BindView(R.id.scratch_exchange)
    NumberTextView mScratchExchange;
    @BindView(R.id.scratch_countdown)
    NumberTextView mRoundCountdown;

    private ScratchCardAdapter adapter;
    /**
     * Built once by loadCards and handed to the adapter, which later removes finished cards from
     * it.
     */
    private List<ScratchCard> cards = new ArrayList<>();
    private DecimalFormat exchangeFormat = new DecimalFormat("#,###");
    private CountDownTimer countDownTimer;
    /**
     * Static, so every instance of this fragment shares the latest round length.
     */
    private static int roundSeconds;
    private RefreshTipsPopup refreshTipsPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.scratch_home_frag;
    }

    /**
     * Cash is held in hundredths, so 1234 shows as "12.34"; gold is grouped by thousands, so 12345
     * shows as "12,345".
     */
    private void refreshBalances() {
        mScratchCash.setText(String.format("%.2f", SEApplication.getCash() / 100.0f));
        mScratchExchange.setText(exchangeFormat.format(SEApplication.getGold()));
    }


    private boolean isNewUser = false;

    /**
     * isNewUser must be set before loadCards, which reads it to skip the daily summary popup for
     * new users. The adapter is created after the list is filled.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The isRegistered check avoids a second register() call, which the event bus rejects, if
        // this method runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (SEApplication.isNewUser())
            isNewUser = true;
        loadCards();
        adapter = new ScratchCardAdapter(getContext(), cards, this);
    }

    /**
     * With 2 cards today: 2 random cards plus 4 ad cards are shuffled into 6, the no-ad card is
     * put first (7), and the weekly card is appended last if still unused (8).
     */
    private void loadCards() {
        int todayCount = ScratchHelper.getCardCount();
        for (int i = 0; i < todayCount; i++) {
            cards.add(new ScratchCard(ScratchCard.TYPE_RANDOM));
        }
        if (!isNewUser && todayCount > 0) {
            DailySummaryPopup popup = new DailySummaryPopup(getContext(), todayCount);
            popup.show();
        }
        //广告卡片
        cards.add(new ScratchCard(ScratchCard.TYPE_IAD_1));
        cards.add(new ScratchCard(ScratchCard.TYPE_KOUHONG));
        cards.add(new ScratchCard(ScratchCard.TYPE_IAD_2));
        cards.add(new ScratchCard(ScratchCard.TYPE_FLYBIRD));
        Collections.shuffle(cards);
        // Inserted after the shuffle so this card is at the top whatever the shuffle does.
        cards.add(0, new ScratchCard(ScratchCard.TYPE_RANDOM_NOAD));
        if (!SEApplication.isWeeklyBonusCardUsed())
            cards.add(new ScratchCard(ScratchCard.TYPE_LOGIN_3));
    }

    /**
     * Scratch cards fall through to the shared launch at the end; ad cards open a web page and
     * return early, so only scratch cards produce a result for onActivityResult.
     */
    @Override
    public void onCardClick(ScratchCard card) {
        Intent intent;
        if (card.getType() == ScratchCard.TYPE_RANDOM || card.getType() == ScratchCard.TYPE_RANDOM_NOAD) {
            TCAgent.onEvent(this.getContext(), "GGK_CARD_CLICK");
            StatService.trackCustomEvent(this.getContext(), "GGK_CARD_CLICK");
            intent = new Intent(this.getContext(), ScratchActivity.class);
        } else if (card.getType() == ScratchCard.TYPE_LOGIN_3) {
            // Fewer than three sign-in days this week shows a toast and launches nothing.
            if (SEApplication.getWeekSignInDays() < 3) {
                ToastHelper.show("本周签到三天即可开启");
                return;
            }
            if (SEApplication.isWeeklyBonusCardUsed())
                return;
            // Marked used before launch, so the card counts as used even if the scratch screen is
            // left without a result.
            SEApplication.markWeeklyBonusCardUsed();
            intent = new Intent(this.getContext(), ScratchActivity.class);

        } else {
            if (card.getType() == ScratchCard.TYPE_IAD_1) {
                TCAgent.onEvent(this.getContext(), "IAD_DOUMENG");
                StatService.trackCustomEvent(this.getContext(), "IAD_DOUMENG");

                IADWebviewActivity.start(this.getContext(), "http://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY");
            } else if (card.getType() == ScratchCard.TYPE_IAD_2) {
                TCAgent.onEvent(this.getContext(), "IAD_BIANXIANMAO");
                StatService.trackCustomEvent(this.getContext(), "IAD_BIANXIANMAO");
                IADWebviewActivity.start(this.getContext(), "https://i.fawulu.com/activities/?appKey=YOUR_APP_KEY&appEntrance=2&business=money");
            } else if (card.getType() == ScratchCard.TYPE_KOUHONG) {
                TCAgent.onEvent(this.getContext(), "IAD_KOUHONG");
                StatService.trackCustomEvent(this.getContext(), "IAD_KOUHONG");
                IADWebviewActivity.start(this.getContext(), "https://fun.diyring.cc/actlm/YOUR_ACTIVITY_KEY/YOUR_MEDIA_ID");
            } else if (card.getType() == ScratchCard.TYPE_FLYBIRD) {
                TCAgent.onEvent(this.getContext(), "IAD_FLYBIRD");
                StatService.trackCustomEvent(this.getContext(), "IAD_FLYBIRD");
                IADWebviewActivity.start(this.getContext(), "https://fun.diyring.cc/actlm/YOUR_FLYBIRD_ACTIVITY_KEY/YOUR_MEDIA_ID#home");
            }
            return;
        }
        intent.putExtra("EXTRA_CARD", card);
        // 255 is the request code onActivityResult checks.
        startActivityForResult(intent, 255);
    }

    /**
     * Uses the adapter built in initData, so this relies on initData having already run.
     */
    @Override
    protected void initViews() {
        super.initViews();
        rvScratchCards.setLayoutManager(new LinearLayoutManager(getContext()));
        rvScratchCards.addItemDecoration(new Divider1(getContext(), LinearLayoutManager.VERTICAL, 20, 0));
        rvScratchCards.setAdapter(adapter);
        mScratchCash.setText(String.format("%.2f", SEApplication.getCash() / 100.0f));
        mScratchExchange.setText(exchangeFormat.format(SEApplication.getGold()));
        startCountdown();
        // The newcomer popup only appears when the user is new and has no cash yet; confirming it
        // calls onConfirm.
        if (isNewUser && SEApplication.getCash() == 0) {
            new FresherPopup(getContext(), this).show();
        }
    }

    /**
     * Each run reads a fresh round length, and onFinish calls back here, so the countdown restarts
     * without end until onDestroyView cancels it.
     */
    private void startCountdown() {
        roundSeconds = ScratchHelper.getRoundSeconds();
        countDownTimer = new CountDownTimer(roundSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so the long is cut to int and then divided:
                // 90500 ms shows as 90 seconds.
                mRoundCountdown.setText(ScratchHelper.formatCountdown((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                startCountdown();
            }
        };
        countDownTimer.start();
    }

    /**
     * Started without a request code, so a fresher card never comes back through onActivityResult.
     */
    @Override
    public void onConfirm() {
        ScratchActivity.start(getContext(), new ScratchCard(ScratchCard.TYPE_FRESHER));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list unchanged.
        if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
            ScratchCard resultCard = (ScratchCard) data.getSerializableExtra("EXTRA_CARD_RESULT");
            adapter.removeCard(resultCard);
            checkLoginBonus();
        }
    }

    /**
     * Marks the bonus as shown before showing it, so the flag is already set when the popup
     * appears.
     */
    private void checkLoginBonus() {
        if (SEApplication.shouldShowLoginBonus()) {
            SEApplication.markLoginBonusShown();
            LoginBonusPopup loginBonusPopup = new LoginBonusPopup(getContext());
            loginBonusPopup.show();
        }
    }

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashAndGold(CashAndGoldEvent event) {
        refreshBalances();
    }

    @OnClick({R.id.scratch_withdraw, R.id.scratch_exchange, R.id.scratch_countdown})
    public void onUserAction(View view) {
        if (view.getId() == R.id.scratch_countdown) {
            TCAgent.onEvent(this.getContext(), "GGK_SCRATCH_COUNTDOWN");
            StatService.trackCustomEvent(this.getContext(), "GGK_SCRATCH_COUNTDOWN");
            // The refresh tips popup is created on first tap and reused afterwards.
            if (null == refreshTipsPopup)
                refreshTipsPopup = new RefreshTipsPopup(getContext());

            refreshTipsPopup.show();
        } else if (view.getId() == R.id.scratch_withdraw) {
            TCAgent.onEvent(this.getContext(), "GGK_HOME_CASH");
            StatService.trackCustomEvent(this.getContext(), "GGK_HOME_CASH");
            WithdrawActivity.start(getContext());
        } else if (view.getId() == R.id.scratch_exchange) {
            TCAgent.onEvent(this.getContext(), "GGK_HOME_GOLD");
            StatService.trackCustomEvent(this.getContext(), "GGK_HOME_GOLD");
            StoreHomeActivity.start(getContext());
        }
    }

    /**
     * Cancelling here stops ticks from writing to mRoundCountdown once the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Unregisters here, matching the registration in initData, so no further balance events reach
     * this instance.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
