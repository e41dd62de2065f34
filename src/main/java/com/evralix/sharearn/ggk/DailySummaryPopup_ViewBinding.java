/*
 * Connects DailySummaryPopup's title field and okay button to views in its window, and undoes that
 * connection in unbind. The constructor finds both views by id and keeps the button so unbind can
 * detach its click listener; unbind may run only once.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class DailySummaryPopup_ViewBinding implements Unbinder {
  private DailySummaryPopup target;

  private View okayView;

  @UiThread
  public DailySummaryPopup_ViewBinding(DailySummaryPopup target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have
    // installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailySummaryPopup_ViewBinding(final DailySummaryPopup target, View source) {
    this.target = target;

    View view;
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.daily_summary_title, "field 'mSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.daily_summary_okay, "method 'onUserOkay'");
    okayView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it accepted, so a quick
    // double tap calls onUserOkay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserOkay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySummaryPopup target = this.target;
    // target is nulled just below, so a second unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSummary = null;

    okayView.setOnClickListener(null);
    okayView = null;
  }
}
