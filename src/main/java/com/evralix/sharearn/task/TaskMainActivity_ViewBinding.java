/*
 * Binds the activity's tab and pager fields and connects the back button to clickBack, then undoes
 * all three on unbind. The one-argument constructor searches the window's decor view, so it only
 * finds the views after the content view is set.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskMainActivity_ViewBinding implements Unbinder {
  private TaskMainActivity target;

  private View btnPageBackView;

  @UiThread
  public TaskMainActivity_ViewBinding(TaskMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskMainActivity_ViewBinding(final TaskMainActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_task_main, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_task_main, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
    btnPageBackView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a fast double tap calls clickBack once.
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
    TaskMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;

    // Removing the listener drops the anonymous class's reference to the activity, because it
    // captures target.
    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;
  }
}
