/*
 * Assigns the fragment's refresh view and RecyclerView fields from the inflated layout by id, and
 * nulls them again on unbind. Both views are required, so binding fails if the layout lacks either
 * id or the view has the wrong type.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;

public class TaskAppsFragment_ViewBinding implements Unbinder {
  private TaskAppsFragment target;

  @UiThread
  public TaskAppsFragment_ViewBinding(TaskAppsFragment target, View source) {
    this.target = target;

    target.mXrvApps = Utils.findRequiredViewAsType(source, R.id.xrv_apps_lm, "field 'mXrvApps'", XRefreshView.class);
    target.mRvApps = Utils.findRequiredViewAsType(source, R.id.rv_apps_lm, "field 'mRvApps'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAppsFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXrvApps = null;
    target.mRvApps = null;
  }
}
