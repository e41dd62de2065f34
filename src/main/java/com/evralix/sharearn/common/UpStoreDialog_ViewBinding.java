/*
 * Wires UpStoreDialog's confirm view to its onExitApp method. unbind() detaches the listener and
 * drops the references so the dialog can be released.
 */
package com.evralix.sharearn.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class UpStoreDialog_ViewBinding implements Unbinder {
  private UpStoreDialog target;

  private View confirmView;

  @UiThread
  public UpStoreDialog_ViewBinding(UpStoreDialog target) {
    // The dialog's decor view is the search root, so its content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpStoreDialog_ViewBinding(final UpStoreDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the confirm id. This is the binding's only view, and no dialog
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.up_store_confirm, "method 'onExitApp'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitApp(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
