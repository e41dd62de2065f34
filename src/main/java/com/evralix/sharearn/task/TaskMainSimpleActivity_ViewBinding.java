/*
 * Binds TaskMainSimpleActivity's title text view, wires its back button to clickBack, and undoes
 * both in unbind. The one-argument constructor looks the views up in the activity's decor view, so
 * it must run after the content view is set, or the required lookups throw.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskMainSimpleActivity_ViewBinding implements Unbinder {
  private TaskMainSimpleActivity target;
  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View viewBtnPageBack;

  @UiThread
  public TaskMainSimpleActivity_ViewBinding(TaskMainSimpleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskMainSimpleActivity_ViewBinding(final TaskMainSimpleActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
    viewBtnPageBack = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // double tap does not run clickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskMainSimpleActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewBtnPageBack.setOnClickListener(null);
    viewBtnPageBack = null;
  }
}
