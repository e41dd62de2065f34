/*
 * Sets WithdrawRecordActivity's title field and sends taps on the back view to pageBack. It keeps
 * that view so unbind can remove the listener again.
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

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  private WithdrawRecordActivity target;

  private View pageBackView;

  @UiThread
  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target) {
    // The decor view is the search root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRecordActivity_ViewBinding(final WithdrawRecordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if page_title is missing or is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
    // The debouncing listener lets one tap through per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRecordActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field releases the activity's reference to the view.
    target.mTitle = null;

    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
