/*
 * Home screen of the scratch-card feature: it builds the card list, shows cash and gold balances,
 * and runs a round countdown that keeps repeating. Tapping a card opens ScratchActivity or an ad
 * web page, depending on the card's type. When ScratchActivity returns RESULT_OK with a card, that
 * card is removed from the list and a login bonus popup may follow. Balances are refreshed by a
 * CashAndGoldEvent delivered on the main thread through EventBus, which is registered in onInit
 * and unregistered in onDestroy, where the timer is also cancelled. The adapter created in onInit
 * must exist before initViews attaches it.
 */
package com.evralix.sharearn.ggk;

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
import com.evralix.sharearn.base.BaseActivity;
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

public class ScratchHomeActivity extends BaseActivity implements ScratchCardAdapter.OnCardClickListener{

	@BindView(R.id.scratch_countdown)
	NumberTextView mRoundCountdown;

	@BindView(R.id.scratch_withdraw)
	NumberTextView mScratchCash;

	@BindView(R.id.scratch_exchange)
	NumberTextView mScratchExchange;

	@BindView(R.id.scratch_cards_rv)
	RecyclerView rvScratchCards;

	private CountDownTimer countDownTimer;
	private static int countdownSeconds;
	private List<ScratchCard> cards = new ArrayList<>();

	/**
	 * Groups thousands with the default locale's separator and shows no decimals: 12345 gold shows
	 * as 12,345.
	 */
	private DecimalFormat formatter = new DecimalFormat("#,###");

	private RefreshTipsPopup refreshTipsPopup;
	private ScratchCardAdapter cardAdapter;
	/**
	 * Set from the stored flag in onInit; while it is false, buildCards shows the daily summary
	 * popup when there are chances.
	 */
	private boolean summaryShown = false;

	@Override
	protected int getLayoutId() {
		return R.layout.scratch_home_frag;
	}

	private void refreshCashAndGold() {
		// Cash is held in hundredths, so 1234 is shown as 12.34.
		mScratchCash.setText(String.format("%.2f", SEApplication.getCash() / 100.0f));
		mScratchExchange.setText(formatter.format(SEApplication.getGold()));
	}

	/**
	 * Adds one TYPE_RANDOM card per remaining chance and the four ad cards, then shuffles them.
	 * After that it puts a TYPE_RANDOM_NOAD card at the top and, if the weekly bonus is unused,
	 * the sign-in card at the end. For example, 3 chances give 8 cards, or 9 with the sign-in
	 * card.
	 */
	private void buildCards() {
		int allChances = ScratchHelper.getCardCount();

		for(int i = 0; i < allChances; i++) {
			cards.add(new ScratchCard(ScratchCard.TYPE_RANDOM));
		}

		if(!summaryShown && allChances > 0) {
			new DailySummaryPopup(this, allChances).show();
		}

		cards.add(new ScratchCard(ScratchCard.TYPE_IAD_1));
		cards.add(new ScratchCard(ScratchCard.TYPE_KOUHONG));
		cards.add(new ScratchCard(ScratchCard.TYPE_IAD_2));
		cards.add(new ScratchCard(ScratchCard.TYPE_FLYBIRD));

		// Shuffling happens before the no-ad card and the sign-in card are added, so those two
		// keep fixed positions.
		Collections.shuffle(cards);

		cards.add(0, new ScratchCard(ScratchCard.TYPE_RANDOM_NOAD));

		if(!SEApplication.isWeeklyBonusCardUsed()) {
			cards.add(new ScratchCard(ScratchCard.TYPE_LOGIN_3));
		}
	}

	private void showLoginBonusIfNeeded() {
		if(SEApplication.shouldShowLoginBonus()) {
			SEApplication.markLoginBonusShown();
			new LoginBonusPopup(this).show();
		}
	}

	private void startCountdown() {
		countdownSeconds = ScratchHelper.getRoundSeconds();


		// The timer runs for the round length and ticks once a second. onFinish builds a fresh
		// timer and stores it in countDownTimer, so the countdown loops and onDestroy always
		// cancels the current one.
		countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Casting before dividing still yields whole seconds: 59400 ms gives 59.
				mRoundCountdown.setText(ScratchHelper.formatCountdown((int)millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				startCountdown();
			}
		};

		countDownTimer.start();
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);

		// The isRegistered check avoids a second registration, which EventBus rejects with an
		// exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		if (SEApplication.isDailySummaryShown()) {
			summaryShown = true;
		}
		buildCards();
		cardAdapter = new ScratchCardAdapter(this, cards, this);
	}

	/**
	 * Random cards open ScratchActivity. The sign-in card opens it only after three sign-ins this
	 * week and only once. Ad cards report an event to both analytics services and open a web page,
	 * then return. Any other type does nothing.
	 */
	@Override
	public void onCardClick(ScratchCard card) {
		Intent myIntent;
		if(card.getType() == ScratchCard.TYPE_RANDOM
				|| card.getType() == ScratchCard.TYPE_RANDOM_NOAD){
			TCAgent.onEvent(this, "GGK_CARD_CLICK");
			StatService.trackCustomEvent(this, "GGK_CARD_CLICK");
			myIntent = new Intent(this,ScratchActivity.class);
		} else if(card.getType() == ScratchCard.TYPE_LOGIN_3){
			// With fewer than 3 sign-in days, a toast asks the user to sign in three days this
			// week, and nothing opens.
			if (SEApplication.getWeekSignInDays() < 3) {
				ToastHelper.show("本周签到三天即可开启");
				return;
			} else {
				if(SEApplication.isWeeklyBonusCardUsed()){
					return;
				}
				// The card is marked used before ScratchActivity launches, so a second tap returns
				// at the check above.
				SEApplication.markWeeklyBonusCardUsed();
				myIntent = new Intent(this,ScratchActivity.class);
			}
		} else if(card.getType() == ScratchCard.TYPE_IAD_1){
			TCAgent.onEvent(this, "IAD_DOUMENG");
			StatService.trackCustomEvent(this, "IAD_DOUMENG");
			IADWebviewActivity.start(this, "http://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY");
			return;
		} else if(card.getType() == ScratchCard.TYPE_IAD_2){
			TCAgent.onEvent(this, "IAD_BIANXIANMAO");
			StatService.trackCustomEvent(this, "IAD_BIANXIANMAO");
			IADWebviewActivity.start(this, "https://i.fawulu.com/activities/?appKey=YOUR_APP_KEY&appEntrance=2&business=money");
			return;
		} else if(card.getType() == ScratchCard.TYPE_KOUHONG){
			TCAgent.onEvent(this, "IAD_KOUHONG");
			StatService.trackCustomEvent(this, "IAD_KOUHONG");
			IADWebviewActivity.start(this, "https://fun.diyring.cc/actlm/YOUR_ACTIVITY_ID_1/YOUR_MEDIA_ID");
			return;
		} else if(card.getType() == ScratchCard.TYPE_FLYBIRD){
			TCAgent.onEvent(this, "IAD_FLYBIRD");
			StatService.trackCustomEvent(this, "IAD_FLYBIRD");
			IADWebviewActivity.start(this, "https://fun.diyring.cc/actlm/YOUR_ACTIVITY_ID_2/YOUR_MEDIA_ID#home");
			return;
		} else {
			return;
		}
		// The card travels as a Serializable extra; 255 is the request code that onActivityResult
		// checks for.
		myIntent.putExtra("EXTRA_CARD",card);
		startActivityForResult(myIntent,255);
	}

	@Override
	protected void initViews() {
		super.initViews();

		rvScratchCards.setLayoutManager(new LinearLayoutManager(this));
		rvScratchCards.addItemDecoration(new Divider1(this, 1, 20, 0));
		rvScratchCards.setAdapter(cardAdapter);

		mScratchCash.setText(String.format("%.2f", SEApplication.getCash() / 100.0f));
		mScratchExchange.setText(formatter.format(SEApplication.getGold()));
		startCountdown();
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 255 with RESULT_OK removes a card, so a cancelled scratch leaves the list
		// as it was.
		if(requestCode == 255 && resultCode == RESULT_OK){
			ScratchCard card = (ScratchCard)data.getSerializableExtra("EXTRA_CARD_RESULT");
			cardAdapter.removeCard(card);
			showLoginBonusIfNeeded();
		}
	}

	/**
	 * Delivered on the main thread, so the text views can be updated directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCashAndGold(final CashAndGoldEvent evt) {
		refreshCashAndGold();
	}

	@Override
	public void onDestroy() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// The current timer must be cancelled, or its onFinish would keep starting new rounds
		// after the activity is destroyed.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Each header view reports the tap to both analytics services before it acts. The countdown
	 * shows a single RefreshTipsPopup that is reused across taps, cash opens WithdrawActivity, and
	 * gold opens the store.
	 */
	@OnClick({R.id.scratch_countdown, R.id.scratch_exchange, R.id.scratch_withdraw})
	public void onUserAction(View v) {
		if (v.getId() == R.id.scratch_countdown) {
			TCAgent.onEvent(this, "GGK_SCRATCH_COUNTDOWN");
			StatService.trackCustomEvent(this, "GGK_SCRATCH_COUNTDOWN");
			if(refreshTipsPopup == null) {
				refreshTipsPopup = new RefreshTipsPopup(this);
			}
			refreshTipsPopup.show();
		} else if (v.getId() == R.id.scratch_withdraw) {
			TCAgent.onEvent(this, "GGK_HOME_CASH");
			StatService.trackCustomEvent(this, "GGK_HOME_CASH");
			WithdrawActivity.start(this);
		} else if (v.getId() == R.id.scratch_exchange) {
			TCAgent.onEvent(this, "GGK_HOME_GOLD");
			StatService.trackCustomEvent(this, "GGK_HOME_GOLD");
			StoreHomeActivity.start(this);
		}
	}
}
