/*
 * Wires the btn_page_back view in TaskSpecialDetailActivity to its clicBack method and removes
 * that wiring on unbind; the one-argument constructor searches the activity's whole decor view.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskSpecialDetailActivity_ViewBinding implements Unbinder {
  private TaskSpecialDetailActivity target;

  private View view2131689606;

  @UiThread
  public TaskSpecialDetailActivity_ViewBinding(TaskSpecialDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskSpecialDetailActivity_ViewBinding(final TaskSpecialDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_page_back, naming the clicBack method in the message.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clicBack'");
    view2131689606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskSpecialDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131689606.setOnClickListener(null);
    view2131689606 = null;
  }
}
