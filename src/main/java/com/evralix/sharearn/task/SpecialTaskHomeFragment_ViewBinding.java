/*
 * Binds SpecialTaskHomeFragment's refresh view and RecyclerView by id and routes clicks on the
 * goto_mine_tasks view to navigate; unbind reverses both. The clicked view is kept in
 * gotoMineTasks so unbind can detach its listener, and a second unbind throws because target is
 * nulled first.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;

public class SpecialTaskHomeFragment_ViewBinding implements Unbinder {
  private SpecialTaskHomeFragment target;

  private View gotoMineTasks;

  @UiThread
  public SpecialTaskHomeFragment_ViewBinding(final SpecialTaskHomeFragment target, View source) {
    this.target = target;

    target.mXrvSpecialTasks = Utils.findRequiredViewAsType(source, R.id.xrv_special_tasks, "field 'mXrvSpecialTasks'", XRefreshView.class);
    target.mRvSpecialTasks = Utils.findRequiredViewAsType(source, R.id.rv_special_tasks, "field 'mRvSpecialTasks'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.goto_mine_tasks, "method 'navigate'");
    gotoMineTasks = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a burst of clicks calls navigate
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTaskHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXrvSpecialTasks = null;
    target.mRvSpecialTasks = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    gotoMineTasks.setOnClickListener(null);
    gotoMineTasks = null;
  }
}
