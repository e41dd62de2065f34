/*
 * Binds the close view of an F2FInvitePopup so that a click calls its onUserAction. unbind()
 * clears the listener and drops references so the popup and view can be released.
 */
package com.evralix.sharearn.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class F2FInvitePopup_ViewBinding implements Unbinder {
  private F2FInvitePopup target;

  private View closeView;

  @UiThread
  public F2FInvitePopup_ViewBinding(F2FInvitePopup target) {
    // Uses the target's window decor view as the search root, so the popup must already have a
    // window with its content set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public F2FInvitePopup_ViewBinding(final F2FInvitePopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.f2f_close, "method 'onUserAction'");
    closeView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so onUserAction is not
    // fired twice by a double tap.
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
    // Calling unbind twice throws, because the cleared target marks the binding as already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
