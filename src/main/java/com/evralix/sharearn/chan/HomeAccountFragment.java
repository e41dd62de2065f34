/*
 * Shows the account figures of the user cached in GlobalConfigManager. The fragment stays
 * registered on the default EventBus from onCreate to onDestroy. Each UserInfoEvent makes
 * updateUserInfo read the cached user again and ignore the event's content. onCreateView calls the
 * same method once with null, so the views are filled as soon as they exist.
 */
package com.evralix.sharearn.chan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.bean.UserInfo;
import com.evralix.sharearn.api.event.UserInfoEvent;
import com.evralix.sharearn.base.BaseFragment;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account tab: the cached user record (nick, gold, wallet, yesterday's income, invite code),
 * redrawn whenever a new config arrives.
 */
public class HomeAccountFragment extends BaseFragment {

    private TextView mNick;
    private TextView mGold;
    private TextView mWallet;
    private TextView mIncomeYesterday;
    private TextView mInviteCode;

    /**
     * Gives two fixed decimals and at least one integer digit. For example, a wallet of 1234 gives
     * 1234 / 100f = 12.34, shown as "12.34", and 5 gives "0.05".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    public static HomeAccountFragment newInstance() {
        Bundle args = new Bundle();
        HomeAccountFragment f = new HomeAccountFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the error EventBus raises when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_account, container, false);
        mNick = (TextView) view.findViewById(R.id.account_nick);
        mGold = (TextView) view.findViewById(R.id.account_gold);
        mWallet = (TextView) view.findViewById(R.id.account_wallet);
        mIncomeYesterday = (TextView) view.findViewById(R.id.account_income_yesterday);
        mInviteCode = (TextView) view.findViewById(R.id.account_invite_code);
        updateUserInfo(null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and drops the bus's reference to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserInfoEvent event) {
        UserInfo user = GlobalConfigManager.getInstance().getUser();
        // mGold stands in for all five views: it is null until onCreateView runs, so an earlier
        // event is ignored. A null user leaves the views as they are.
        if (user != null && mGold != null) {
            mNick.setText(user.nick);
            mGold.setText(String.valueOf(user.gold));
            mWallet.setText(df.format(user.wallet / 100f));
            mIncomeYesterday.setText(df.format(user.incomeYesterday / 100f));
            mInviteCode.setText(user.inviteCode);
        }
    }
}
