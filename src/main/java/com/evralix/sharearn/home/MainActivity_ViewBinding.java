/*
 * Connects MainActivity's layout views to its fields and wires clicks on home_lmgif to gotoIAD;
 * unbind reverses both. The one-argument constructor searches the activity window's decor view.
 */
package com.evralix.sharearn.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View lmgifView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, if the view is missing or has another type.
    target.homeTab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'homeTab'", TabLayout.class);
    target.homeContainer = Utils.findRequiredViewAsType(source, R.id.home_container, "field 'homeContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_lmgif, "method 'gotoIAD'");
    lmgifView = view;
    // The debouncing listener drops a click that arrives right after another, so gotoIAD does not
    // run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoIAD();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTab = null;
    target.homeContainer = null;

    // Removing the listener releases the listener's hold on the activity.
    lmgifView.setOnClickListener(null);
    lmgifView = null;
  }
}
