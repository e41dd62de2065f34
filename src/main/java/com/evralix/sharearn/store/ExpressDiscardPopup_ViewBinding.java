/*
 * Routes clicks on the dialog's OK and close buttons to onUserAction, which tells them apart by
 * view id. Both views are found under the dialog window's decor view, so this must run after the
 * content view is set or the lookups fail. unbind detaches both listeners and throws on a second
 * call.
 */
package com.evralix.sharearn.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class ExpressDiscardPopup_ViewBinding implements Unbinder {
  private ExpressDiscardPopup target;

  private View okView;

  private View closeView;

  @UiThread
  public ExpressDiscardPopup_ViewBinding(ExpressDiscardPopup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressDiscardPopup_ViewBinding(final ExpressDiscardPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.express_discard_ok, "method 'onUserAction'");
    okView = view;
    // Both listeners share the debouncing, so a quick second tap on either button is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.express_discard_close, "method 'onUserAction'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target fields are cleared here, as the dialog binds only methods.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okView.setOnClickListener(null);
    okView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
