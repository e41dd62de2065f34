/*
 * Wires InviteDialog's close and confirm views to its onAction method, and unbind() detaches both
 * listeners. The dialog decides what each click does by view id, so both views share a single
 * handler.
 */
package com.evralix.sharearn.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class InviteDialog_ViewBinding implements Unbinder {
  private InviteDialog target;

  private View closeView;

  private View confirmView;

  @UiThread
  public InviteDialog_ViewBinding(InviteDialog target) {
    // Looks up views under the dialog window's decor view, so the content view must already be
    // set. InviteDialog calls bind only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteDialog_ViewBinding(final InviteDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id. The text names the method that needed it.
    view = Utils.findRequiredView(source, R.id.invite_close, "method 'onAction'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // The same field-free pattern is used for confirm: only the listener is attached, because the
    // dialog keeps no view references.
    view = Utils.findRequiredView(source, R.id.invite_confirm, "method 'onAction'");
    confirmView = view;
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
    // Clearing the target marks the binding released, so a second call throws instead of touching
    // views already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
