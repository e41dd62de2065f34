/*
 * Connects NotificationRemindDialog's two buttons to clickQuit and clickUpdate. The constructor
 * finds each required view under the dialog's decor view and attaches debouncing listeners; unbind
 * detaches them.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class NotificationRemindDialog_ViewBinding implements Unbinder {
  private NotificationRemindDialog target;

  private View btnQuit;
  private View btnToSetting;

  @UiThread
  public NotificationRemindDialog_ViewBinding(NotificationRemindDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationRemindDialog_ViewBinding(final NotificationRemindDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id; the description names the target method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_quit, "method 'clickQuit'");
    btnQuit = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_setting, "method 'clickUpdate'");
    btnToSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding is allowed once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnQuit.setOnClickListener(null);
    btnQuit = null;
    btnToSetting.setOnClickListener(null);
    btnToSetting = null;
  }
}
