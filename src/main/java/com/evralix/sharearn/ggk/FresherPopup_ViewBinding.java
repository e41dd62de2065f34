/*
 * Attaches FresherPopup's okay button to its onUserAction method and detaches it in unbind. The
 * button is found by id under the window's decor view; no fields of the dialog are set, so unbind
 * clears only its own references.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class FresherPopup_ViewBinding implements Unbinder {
  private FresherPopup target;

  private View okayView;

  @UiThread
  public FresherPopup_ViewBinding(FresherPopup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FresherPopup_ViewBinding(final FresherPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message string names the method being bound.
    view = Utils.findRequiredView(source, R.id.ggk_fresher_okay, "method 'onUserAction'");
    okayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    okayView.setOnClickListener(null);
    okayView = null;
  }
}
