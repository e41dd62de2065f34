/*
 * Runs a task page that shows the user's gold and cash balances, opens other screens or web pages
 * from its entries, and starts ad-based tasks. The download task can be rewarded at most three
 * times. A click checks a counter held by SEApplication and loads a download ad. When the ad
 * reports completion, the code raises the counter, refreshes the labels and shows TaskBonusPopup
 * with the fixed bonus. The last ad started is kept in pendingAd, and each resume refreshes the
 * balances and calls onRelease on that ad.
 */
package com.evralix.sharearn.task;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.ad.coral.CoralAdBase;
import com.evralix.sharearn.ad.coral.CoralCardAd;
import com.evralix.sharearn.ad.coral.DownloadAd;
import com.evralix.sharearn.ad.coral.NativeAd;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.common.IADWebviewActivity;
import com.evralix.sharearn.ggk.ScratchHomeActivity;
import com.evralix.sharearn.ggk.WithdrawActivity;
import com.evralix.sharearn.home.CMGameActivity;
import com.evralix.sharearn.store.StoreHomeActivity;

import java.text.DecimalFormat;

public class TaskFragmentNew extends BaseFragment {
    /**
     * Fixed reward for the download task, used for the label, the download ad and the popup.
     */
    private static final int TASK_BONUS_AMOUNT = 6000;
    /**
     * Counts 0 to 2 still allow a grab; at 3 or more, the finished label and toast are shown
     * instead.
     */
    private static final int MAX_DOWNLOAD_COUNT = 3;

    @BindView(R.id.tv_gold_big)
    TextView mTvGoldBig;
    @BindView(R.id.tv_cash)
    TextView mTvCash;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_download_gold)
    TextView mTvDownloadGold;
    @BindView(R.id.tv_download_task)
    TextView mTvDownloadTask;

    private DecimalFormat numberFormat = new DecimalFormat("#,###");
    /**
     * Most recent ad started from this page, kept so onResume can release it.
     */
    CoralAdBase pendingAd;

    private void refreshBalance() {
        int balance = SEApplication.getGold();
        // Above 100000, the balance is shown in units of ten thousand with one decimal and a w
        // suffix. For example, 123456 becomes "12.3w", and 150000 gives "15.0w", which the replace
        // trims to "15w". A balance of 100000 or less is comma-grouped, e.g. "100,000".
        float gold = balance > 100000 ? balance / 10000f : 0.00f;
        String format = balance > 100000 ? "%.1fw" : "%s";
        String g = String.format(format, balance > 100000 ? gold : numberFormat.format(balance));
        g = g.replaceAll("\\.0w", "w");
        mTvGoldBig.setText(g);
        mTvGold.setText(g);
        // Cash is held in hundredths, e.g. 1234 shows as "12.34".
        mTvCash.setText(String.format("%.2f", SEApplication.getCash() / 100f));

        mTvDownloadGold.setText("+" + TASK_BONUS_AMOUNT + "金币");
        int downloadCount = SEApplication.getTaskCount("tag_user_task_download");
        // Reads the same counter that the download click checks, so the label and the click limit
        // agree.
        mTvDownloadTask.setText(downloadCount < MAX_DOWNLOAD_COUNT ? "立即抢取" : "已抢完");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_fragment_new;
    }

    @Override
    protected void initData() {
        refreshBalance();
    }

    @OnClick({R.id.tv_exchange_cash, R.id.tv_exchange_good, R.id.iv_game, R.id.iv_lottery, R.id.iv_egg, R.id.iv_card, R.id.iv_native, R.id.iv_download, R.id.iv_scratch})
    public void onClick(View view) {
        Intent intent = null;
        CoralAdBase ad = null;
        // Cases that return handle the tap themselves; cases that break leave an intent or an ad
        // to be started after the switch.
        switch (view.getId()) {
            case R.id.tv_exchange_cash:
                WithdrawActivity.start(this.getContext());
                return;
            case R.id.tv_exchange_good:
                StoreHomeActivity.start(this.getContext());
                return;
            case R.id.iv_game:
                TCAgent.onEvent(getContext(), "TASK_MONEY_GAME");
                StatService.trackCustomEvent(getContext(), "TASK_MONEY_GAME");
                intent = new Intent(getActivity(), CMGameActivity.class);
                break;
            case R.id.iv_lottery:
                TCAgent.onEvent(getContext(), "DAILY_TASK_LOTTERY");
                StatService.trackCustomEvent(getContext(), "DAILY_TASK_LOTTERY");
                IADWebviewActivity.start(this.getContext(), ApiRepository.KEFU_URL, false);
                return;
            case R.id.iv_egg:
                TCAgent.onEvent(getContext(), "DAILY_TASK_EGG");
                StatService.trackCustomEvent(getContext(), "DAILY_TASK_EGG");
                IADWebviewActivity.start(this.getContext(), ApiRepository.EGGS_URL, false);
                return;
            case R.id.iv_card:
                // Card and native ads are loaded below with no callback, so no reward is handled
                // here for them.
                ad = new CoralCardAd(getActivity());
                break;
            case R.id.iv_native:
                ad = new NativeAd(getActivity());
                break;
            case R.id.iv_download:
                final int downloadCount = SEApplication.getTaskCount("tag_user_task_download");
                // Stops at the limit before any ad is created, showing a toast instead.
                if (downloadCount < MAX_DOWNLOAD_COUNT) {
                    pendingAd = (CoralAdBase) new DownloadAd(getActivity(), TASK_BONUS_AMOUNT).
                            setLoadingTip("正在抢取中")
                            .setFailTip("没有抢到，请再尝试一次");
                } else {
                    ToastHelper.show("已抢完");
                    return;
                }
                pendingAd.load(new CoralAdBase.AdCallback() {
                    @Override
                    public void onRewardResult(boolean isCompleted) {
                        // Re-reads the counter when the reward arrives, so a completion reported
                        // after the limit was reached changes nothing.
                        if (isCompleted && SEApplication.getTaskCount("tag_user_task_download") < MAX_DOWNLOAD_COUNT) {
                            SEApplication.increaseTaskCount("tag_user_task_download");
                            refreshBalance();
                            // The popup hands the bonus on only when its okay button is tapped;
                            // this callback just raises the counter and refreshes.
                            TaskBonusPopup bonusPopup = new TaskBonusPopup(getContext(), TASK_BONUS_AMOUNT);
                            bonusPopup.show();
                        }
                    }
                });
                return;
            case R.id.iv_scratch:
                TCAgent.onEvent(getContext(), "TASK_MONEY_GGK");
                StatService.trackCustomEvent(getContext(), "TASK_MONEY_GGK");
                intent = new Intent(getActivity(), ScratchHomeActivity.class);
                break;
            default:
        }

        // The switch sets at most one of these two.
        if (intent != null) {
            startActivity(intent);
        }
        if (ad != null) {
            pendingAd = ad;
            pendingAd.load(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every resume, so balances changed on other screens show when the user
        // returns.
        refreshBalance();
        if (pendingAd != null) {
            // The field is not cleared, so later resumes call onRelease again on the same ad until
            // another click replaces it.
            pendingAd.onRelease();
        }
    }
}
