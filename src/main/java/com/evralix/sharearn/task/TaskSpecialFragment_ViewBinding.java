/*
 * Binds TaskSpecialFragment to its layout. The constructor puts the pull-to-refresh list into the
 * fragment's ptrTaskContent field and attaches a debouncing click listener to the mine button that
 * calls clickMine. unbind undoes both and drops the fragment reference, so it must come after
 * construction and only once.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.R;

public class TaskSpecialFragment_ViewBinding implements Unbinder {
  private TaskSpecialFragment target;

  /**
   * Keeps the button view so unbind can still detach its listener after the target field has been
   * cleared.
   */
  private View view2131689843;

  @UiThread
  public TaskSpecialFragment_ViewBinding(final TaskSpecialFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the layout lacks the id, and the quoted text names the field or method
    // in that exception.
    target.ptrTaskContent = Utils.findRequiredViewAsType(source, R.id.ptr_task_content, "field 'ptrTaskContent'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.btn_task_mine, "method 'clickMine'");
    view2131689843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMine();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskSpecialFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrTaskContent = null;

    view2131689843.setOnClickListener(null);
    view2131689843 = null;
  }
}
