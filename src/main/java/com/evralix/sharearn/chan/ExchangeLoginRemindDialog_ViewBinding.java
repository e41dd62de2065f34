/*
 * Connects the login reminder dialog's two buttons: the login button calls sendWechat and the
 * cancel button calls clcikClose. No fields are bound, so unbind only detaches the two listeners.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class ExchangeLoginRemindDialog_ViewBinding implements Unbinder {
  private ExchangeLoginRemindDialog target;
  private View viewBtnLogin;
  private View viewBtnCancel;

  @UiThread
  public ExchangeLoginRemindDialog_ViewBinding(ExchangeLoginRemindDialog target) {
    // The dialog's decor view is the lookup root, so its content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeLoginRemindDialog_ViewBinding(final ExchangeLoginRemindDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups: a layout without these ids fails right here rather than later on a click.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'sendWechat'");
    viewBtnLogin = view;
    // Debouncing keeps a quick double tap from calling sendWechat twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clcikClose'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clcikClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeLoginRemindDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a second unbind throw.
    this.target = null;


    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
