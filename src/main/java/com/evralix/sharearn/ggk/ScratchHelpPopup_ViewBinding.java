/*
 * Connects a ScratchHelpPopup to its views: it fills scratchBonus from scratch_help_amount and
 * sends debounced clicks on scratch_help_okay to onAction, which dismisses the dialog. The okay
 * view is kept so that unbind can remove its listener. unbind clears the field and the listener
 * and throws IllegalStateException if it is called again.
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

public class ScratchHelpPopup_ViewBinding implements Unbinder {
  private ScratchHelpPopup target;

  private View okayView;

  @UiThread
  public ScratchHelpPopup_ViewBinding(ScratchHelpPopup target) {
    // The search starts at the dialog window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScratchHelpPopup_ViewBinding(final ScratchHelpPopup target, View source) {
    this.target = target;

    View view;
    target.scratchBonus = Utils.findRequiredViewAsType(source, R.id.scratch_help_amount, "field 'scratchBonus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scratch_help_okay, "method 'onAction'");
    okayView = view;
    // Repeat taps are dropped until the main thread re-enables clicks, so onAction runs once per
    // tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchHelpPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scratchBonus = null;

    okayView.setOnClickListener(null);
    okayView = null;
  }
}
