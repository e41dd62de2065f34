/*
 * Connects the layout's views to FunnyHomeFragment's fields and routes clicks on the sign and help
 * buttons to openShareGift. The constructor looks up and assigns every view, and unbind clears
 * those fields and the click listeners again.
 */
package com.evralix.sharearn.funny;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

import pl.droidsonroids.gif.GifImageView;

public class FunnyHomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws.
     */
    private FunnyHomeFragment target;

    /**
     * The two click-target views are kept so unbind can remove their listeners.
     */
    private View btnSignView;
    private View btnHelpView;

    @UiThread
    public FunnyHomeFragment_ViewBinding(final FunnyHomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type; the
        // description string goes into that error message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_funny_home, "field 'mTabLayout'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_funny_home, "field 'mPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'openShareGift'");
        target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", ImageView.class);
        btnSignView = view;
        // The debouncing listener drops clicks that come before its posted reset runs, so a fast
        // double tap calls openShareGift once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openShareGift(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'openShareGift'");
        target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", ImageView.class);
        btnHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openShareGift(p0);
            }
        });
        target.ivHelpRemind = Utils.findRequiredViewAsType(source, R.id.iv_help_remind, "field 'ivHelpRemind'", GifImageView.class);
        target.vipLayer = Utils.findRequiredViewAsType(source, R.id.vip_layer, "field 'vipLayer'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FunnyHomeFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mPager = null;
        target.btnSign = null;
        target.btnHelp = null;
        target.ivHelpRemind = null;
        target.vipLayer = null;

        // Removing the listeners stops the views from keeping the fragment reachable.
        btnSignView.setOnClickListener(null);
        btnSignView = null;
        btnHelpView.setOnClickListener(null);
        btnHelpView = null;
    }
}
