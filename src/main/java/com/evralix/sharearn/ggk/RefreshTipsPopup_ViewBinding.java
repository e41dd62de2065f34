/*
 * Binds RefreshTipsPopup's list view field and okay button from the window's view tree, and clears
 * both in unbind. The button is kept so its listener can be removed; a second unbind throws.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class RefreshTipsPopup_ViewBinding implements Unbinder {
  private RefreshTipsPopup target;

  private View okayView;

  @UiThread
  public RefreshTipsPopup_ViewBinding(RefreshTipsPopup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefreshTipsPopup_ViewBinding(final RefreshTipsPopup target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming mRefreshRounds if the layout has no view with this id or that
    // view is not a ListView.
    target.mRefreshRounds = Utils.findRequiredViewAsType(source, R.id.refresh_tips_rounds, "field 'mRefreshRounds'", ListView.class);
    view = Utils.findRequiredView(source, R.id.refresh_tips_okay, "method 'onOkay'");
    okayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshTipsPopup target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the field drops the dialog's reference to the list view after unbind.
    target.mRefreshRounds = null;

    okayView.setOnClickListener(null);
    okayView = null;
  }
}
