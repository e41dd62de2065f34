/*
 * Connects the dialog's confirm button to onActionConfirm through a debouncing click listener,
 * looking it up in the dialog window's decor view unless a root is given. unbind removes the
 * listener and clears the target, and a second call throws.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class LikeDialog_ViewBinding implements Unbinder {
  private LikeDialog target;

  private View view2131689736;

  @UiThread
  public LikeDialog_ViewBinding(LikeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeDialog_ViewBinding(final LikeDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onActionConfirm'");
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689736.setOnClickListener(null);
    view2131689736 = null;
  }
}
