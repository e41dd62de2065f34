/*
 * Wires a ProfileFragment to its inflated layout. The constructor writes the cash, gold and
 * summary views into the fragment's package-private fields. It then finds ten clickable views and
 * gives each a listener that forwards the clicked view to onProfileAction, which tells them apart
 * by id. Each clickable view is kept in a field only so unbind can detach its listener later.
 * unbind may run once; it clears the fragment's fields and the listeners so neither side keeps a
 * reference to the other.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which treats null as already cleared.
     */
    private ProfileFragment target;

    /**
     * Adding a menu entry needs a field here, a lookup and listener in the constructor, a clear in
     * unbind, and the id and a branch in ProfileFragment.onProfileAction.
     */
    private View exchangeView;
    private View feedbackView;
    private View upStoreView;
    private View cashWithdrawView;
    private View goldExchangeView;
    private View aboutView;
    private View inviteF2fView;
    private View withdrawRecordView;
    private View shareFriendView;
    private View shareTimelineView;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field when the id is missing or the view is not
        // of the requested class.
        target.myCash = Utils.findRequiredViewAsType(source, R.id.profile_mycash, "field 'myCash'", NumberTextView.class);
        target.myGold = Utils.findRequiredViewAsType(source, R.id.profile_mygold, "field 'myGold'", NumberTextView.class);
        target.profileSummary = Utils.findRequiredViewAsType(source, R.id.profile_summary, "field 'profileSummary'", ViewGroup.class);
        // The description string is used only in the error message, naming the handler that needed
        // this view.
        exchangeView = Utils.findRequiredView(source, R.id.profile_exchange, "method 'onProfileAction'");
        // Drops a rapid repeat click. The clicked view is passed on, so one handler serves all ten
        // entries.
        exchangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        feedbackView = Utils.findRequiredView(source, R.id.profile_feedback, "method 'onProfileAction'");
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        upStoreView = Utils.findRequiredView(source, R.id.profile_up_store, "method 'onProfileAction'");
        upStoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        cashWithdrawView = Utils.findRequiredView(source, R.id.profile_mycash_withdraw, "method 'onProfileAction'");
        cashWithdrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        goldExchangeView = Utils.findRequiredView(source, R.id.profile_mygold_exchange, "method 'onProfileAction'");
        goldExchangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        aboutView = Utils.findRequiredView(source, R.id.profile_about, "method 'onProfileAction'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        // The invite entry is routed like the others; onProfileAction tells it apart only by id.
        inviteF2fView = Utils.findRequiredView(source, R.id.profile_invite_f2f, "method 'onProfileAction'");
        inviteF2fView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        withdrawRecordView = Utils.findRequiredView(source, R.id.profile_withdraw_record, "method 'onProfileAction'");
        withdrawRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        shareFriendView = Utils.findRequiredView(source, R.id.profile_share_friend, "method 'onProfileAction'");
        shareFriendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
        shareTimelineView = Utils.findRequiredView(source, R.id.profile_share_timeline, "method 'onProfileAction'");
        shareTimelineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfileAction(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // A second call fails fast instead of touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these lets the fragment outlive its views without holding them.
        target.myCash = null;
        target.myGold = null;
        target.profileSummary = null;

        // Each listener is removed before its reference is dropped, so a view that is still
        // attached can no longer call into the fragment.
        exchangeView.setOnClickListener(null);
        exchangeView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        upStoreView.setOnClickListener(null);
        upStoreView = null;
        cashWithdrawView.setOnClickListener(null);
        cashWithdrawView = null;
        goldExchangeView.setOnClickListener(null);
        goldExchangeView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        inviteF2fView.setOnClickListener(null);
        inviteF2fView = null;
        withdrawRecordView.setOnClickListener(null);
        withdrawRecordView = null;
        shareFriendView.setOnClickListener(null);
        shareFriendView = null;
        shareTimelineView.setOnClickListener(null);
        shareTimelineView = null;
    }
}
