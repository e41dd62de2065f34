/*
 * Assigns the fragment's TabLayout and ViewPager fields from the inflated view by id, and nulls
 * them on unbind. Both views are required, so a layout missing either id fails at bind time.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskHomeFragment_ViewBinding implements Unbinder {
  private TaskHomeFragment target;

  @UiThread
  public TaskHomeFragment_ViewBinding(TaskHomeFragment target, View source) {
    this.target = target;

    target.mTabsTaskHome = Utils.findRequiredViewAsType(source, R.id.tabs_task_home, "field 'mTabsTaskHome'", TabLayout.class);
    target.mVpTaskHome = Utils.findRequiredViewAsType(source, R.id.vp_task_home, "field 'mVpTaskHome'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskHomeFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabsTaskHome = null;
    target.mVpTaskHome = null;
  }
}
