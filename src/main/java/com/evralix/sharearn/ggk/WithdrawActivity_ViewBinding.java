/*
 * Connects WithdrawActivity's cash, amount-grid and title fields to views in its layout. It sends
 * taps on claim, confirm and back all to onUserAction, which receives the tapped view. unbind
 * undoes both, so the activity should call it once when its views go away.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

/**
 * Keeps the three clicked views so unbind can remove their listeners.
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;
  private View viewWithdrawClaim;
  private View viewWithdrawConfirm;
  private View viewPageBack;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout change fails at binding.
    target.myCash = Utils.findRequiredViewAsType(source, R.id.withdraw_cash, "field 'myCash'", NumberTextView.class);
    target.withdrawAmountGrid = Utils.findRequiredViewAsType(source, R.id.withdraw_amount_list, "field 'withdrawAmountGrid'", GridView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_claim, "method 'onUserAction'");
    viewWithdrawClaim = view;
    // DebouncingOnClickListener drops a tap that comes before the previous tap has been handled,
    // so a quick double tap calls onUserAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_confirm, "method 'onUserAction'");
    viewWithdrawConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onUserAction'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after teardown.
    target.myCash = null;
    target.withdrawAmountGrid = null;
    target.mTitle = null;

    viewWithdrawClaim.setOnClickListener(null);
    viewWithdrawClaim = null;
    viewWithdrawConfirm.setOnClickListener(null);
    viewWithdrawConfirm = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
