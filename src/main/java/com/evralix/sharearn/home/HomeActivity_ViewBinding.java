/*
 * Sets HomeActivity's tab layout and content frame from its layout and sends taps on tab_record to
 * gotoRecordHomeActivity. unbind clears the fields and the listener and rejects a second call.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;
  /**
   * Kept so unbind can remove the tab_record listener.
   */
  private View viewTabRecord;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the activity's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if home_tabs is missing or is not a TabLayout, so a layout mismatch fails at bind
    // time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mHomeContent = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mHomeContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_record, "method 'gotoRecordHomeActivity'");
    viewTabRecord = view;
    // The debouncing listener lets one tap through per handled click, so the record screen opens
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRecordHomeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before the listener is removed.
    target.mTabLayout = null;
    target.mHomeContent = null;

    viewTabRecord.setOnClickListener(null);
    viewTabRecord = null;
  }
}
