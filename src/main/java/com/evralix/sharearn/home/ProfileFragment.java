/*
 * Shows the user's cash and gold balances, read from SEApplication, and turns taps on the profile
 * menu into analytics events plus navigation. Balances are written once in onLoadData and again
 * each time a CashAndGoldEvent is posted on EventBus. The fragment subscribes in onInit and
 * unsubscribes in onDestroy, so refreshes reach it only between those calls. Every menu tap goes
 * through onProfileAction, which logs the same event name to both TCAgent and StatService. It then
 * opens a screen, a dialog or the invite popup, or calls ShareHelper.share.
 */
package com.evralix.sharearn.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.util.ShareHelper;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.common.F2FInvitePopup;
import com.evralix.sharearn.common.UpStoreDialog;
import com.evralix.sharearn.ggk.WithdrawActivity;
import com.evralix.sharearn.ggk.WithdrawRecordActivity;
import com.evralix.sharearn.ggk.CashAndGoldEvent;
import com.evralix.sharearn.store.StoreHomeActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseFragment {
    /**
     * ProfileFragment_ViewBinding writes these package-private fields directly.
     */
    @BindView(R.id.profile_mycash)
    NumberTextView myCash;
    @BindView(R.id.profile_mygold)
    NumberTextView myGold;
    @BindView(R.id.profile_summary)
    ViewGroup profileSummary;

    /**
     * Created on the first invite tap and reused for later ones.
     */
    private F2FInvitePopup f2fInvitePopup;

    /**
     * Groups thousands without decimals: 12345 becomes "12,345".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###");

    /**
     * Cash is stored in hundredths: getCash() of 1234 shows "12.34". For gold, 123456 gives
     * 12.3456, shown as "12.3w". The test is strictly greater, so exactly 100000 shows "100,000".
     */
    private void updateCashAndGold() {

        myCash.setText(String.format("%.2f", SEApplication.getCash() / 100f));
        int gold = SEApplication.getGold();
        // Large amounts are shown in units of 10,000 with a "w" suffix
        String goldtext = String.format(gold > 100000 ? "%.1fw" : "%s",
                gold > 100000 ? gold / 10000f : decimalFormat.format(gold));
        // Drops only a ".0" right before "w". 199999 rounds to "20.0w" and ends as "20w", while
        // "12.3w" is unchanged.
        myGold.setText(goldtext.replaceAll("\\.0w", "w"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_frag;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so a repeated onInit is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        // Uses the same formatting as updateCashAndGold, so the first display matches later
        // event-driven refreshes.
        myCash.setText(String.format("%.2f", SEApplication.getCash() / 100f));
        int gold = SEApplication.getGold();
        String goldtext = String.format(gold > 100000 ? "%.1fw" : "%s",
                gold > 100000 ? gold / 10000f : decimalFormat.format(gold));
        myGold.setText(goldtext.replaceAll("\\.0w", "w"));
    }

    /**
     * MAIN delivery runs on the UI thread, so the views can be set directly. The event's contents
     * are not read; balances are re-read from SEApplication.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashAndGold(CashAndGoldEvent event) {
        updateCashAndGold();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving during teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @OnClick({R.id.profile_exchange, R.id.profile_feedback, R.id.profile_up_store, R.id.profile_mycash_withdraw,
            R.id.profile_mygold_exchange, R.id.profile_about, R.id.profile_invite_f2f, R.id.profile_withdraw_record,
            R.id.profile_share_friend, R.id.profile_share_timeline})
    public void onProfileAction(View view) {
        // Branches are chosen by view id. The exchange and gold-exchange entries both open
        // StoreHomeActivity but log different event names.
        if (view.getId() == R.id.profile_exchange) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_STORE");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_STORE");
            StoreHomeActivity.start(getContext());
        } else if (view.getId() == R.id.profile_feedback) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_FB");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_FB");
            FeedbackActivity.start(getContext());
        } else if (view.getId() == R.id.profile_up_store) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_UP");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_UP");
            new UpStoreDialog(getContext()).show();
        } else if (view.getId() == R.id.profile_about) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_ABOUT");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_ABOUT");
            AboutActivity.start(getContext());
        } else if (view.getId() == R.id.profile_mycash_withdraw) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_WITHDRAW");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_WITHDRAW");
            WithdrawActivity.start(getContext());
        } else if (view.getId() == R.id.profile_mygold_exchange) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_EXCHANGE");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_EXCHANGE");
            StoreHomeActivity.start(getContext());
        } else if (view.getId() == R.id.profile_withdraw_record) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_WITHDRAW_RECORD");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_WITHDRAW_RECORD");
            WithdrawRecordActivity.start(getContext());
        } else if (view.getId() == R.id.profile_share_friend) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_SHARE_FRIEND");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_SHARE_FRIEND");
            // Both share branches pass the same icon, text and link. They differ only in the final
            // argument (0 here, 1 below) and the event name.
            ShareHelper.share(getActivity(), R.mipmap.ic_launcher,"钱宝宝-每天66张刮刮卡，刮到即赚到～还有更多休闲小游戏玩哦",
                    "刮卡一时爽；一直刮卡，一直爽。","https://sj.qq.com/myapp/detail.htm?apkName=com.evralix.sharearn",
                    0);
        } else if (view.getId() == R.id.profile_share_timeline) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_SHARE_TIMELINE");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_SHARE_TIMELINE");
            ShareHelper.share(getActivity(), R.mipmap.ic_launcher,"钱宝宝-每天66张刮刮卡，刮到即赚到～还有更多休闲小游戏玩哦",
                    "刮卡一时爽；一直刮卡，一直爽。","https://sj.qq.com/myapp/detail.htm?apkName=com.evralix.sharearn",
                    1);
        } else if (view.getId() == R.id.profile_invite_f2f) {
            TCAgent.onEvent(getContext(),"GGK_PROFILE_F2F_INVITE");
            StatService.trackCustomEvent(getContext(),"GGK_PROFILE_F2F_INVITE");

            // The popup is created lazily, needing a Context that is only available once attached.
            if (f2fInvitePopup == null) {
                f2fInvitePopup = new F2FInvitePopup(getContext());
            }
            f2fInvitePopup.show();
        }
    }
}
