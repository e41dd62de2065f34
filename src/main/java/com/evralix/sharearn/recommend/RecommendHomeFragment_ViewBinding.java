/*
 * Binds RecommendHomeFragment's annotated fields to views in its inflated layout and routes clicks
 * on three header views to its navigate method. The constructor looks up each view by id and
 * throws if one is missing or of the wrong type. unbind reverses every step and may run only once
 * per binding.
 */
package com.evralix.sharearn.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class RecommendHomeFragment_ViewBinding implements Unbinder {
    private RecommendHomeFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View view2131689627;
    private View view2131689885;
    private View view2131689946;

    @UiThread
    public RecommendHomeFragment_ViewBinding(final RecommendHomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view is not a TabLayout; the
        // string names the field in that error.
        target.mRecommendTabs = Utils.findRequiredViewAsType(source, R.id.recommend_home_tabs, "field 'mRecommendTabs'", TabLayout.class);
        target.mRecommendVp = Utils.findRequiredViewAsType(source, R.id.recommend_home_vp, "field 'mRecommendVp'", ViewPager.class);
        target.mUserGold = Utils.findRequiredViewAsType(source, R.id.recommend_gold, "field 'mUserGold'", TextView.class);
        target.mUserWallet = Utils.findRequiredViewAsType(source, R.id.recommend_wallet, "field 'mUserWallet'", TextView.class);
        target.mUserRewards = Utils.findRequiredViewAsType(source, R.id.recommend_rewards_yesterday, "field 'mUserRewards'", TextView.class);
        view = Utils.findRequiredView(source, R.id.page_back, "method 'navigate'");
        view2131689627 = view;
        // The debouncing listener ignores further clicks until it re-enables, so a quick double
        // tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.page_option, "method 'navigate'");
        view2131689885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recommend_balance, "method 'navigate'");
        view2131689946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigate(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendHomeFragment target = this.target;
        // Clearing target right after this check makes a second unbind throw instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendTabs = null;
        target.mRecommendVp = null;
        target.mUserGold = null;
        target.mUserWallet = null;
        target.mUserRewards = null;

        // Removing the listeners drops the references from these views back to the fragment.
        view2131689627.setOnClickListener(null);
        view2131689627 = null;
        view2131689885.setOnClickListener(null);
        view2131689885 = null;
        view2131689946.setOnClickListener(null);
        view2131689946 = null;
    }
}
