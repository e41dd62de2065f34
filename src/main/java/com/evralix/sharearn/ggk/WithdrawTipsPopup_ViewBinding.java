/*
 * Sends taps on withdraw_tips_okay to WithdrawTipsPopup.onOkay and removes that listener on
 * unbind. No fields of the popup are set.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class WithdrawTipsPopup_ViewBinding implements Unbinder {
  private WithdrawTipsPopup target;

  private View okayView;

  @UiThread
  public WithdrawTipsPopup_ViewBinding(WithdrawTipsPopup target) {
    // Searches the dialog's window decor view for the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawTipsPopup_ViewBinding(final WithdrawTipsPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks withdraw_tips_okay.
    view = Utils.findRequiredView(source, R.id.withdraw_tips_okay, "method 'onOkay'");
    okayView = view;
    // Debouncing lets quick repeated taps call onOkay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops taps from reaching the dismissed popup.
    okayView.setOnClickListener(null);
    okayView = null;
  }
}
