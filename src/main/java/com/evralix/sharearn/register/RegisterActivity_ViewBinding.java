/*
 * Connects a RegisterActivity to its layout. The constructor looks up each required view by id,
 * casts it into the matching field and routes both button clicks to onUserAction through
 * debouncing listeners. unbind reverses this by nulling every field and detaching the listeners,
 * and it may run only once.
 */
package com.evralix.sharearn.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewGetCode;
  private View viewConfirm;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'mRight'", ImageButton.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'mPhone'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.register_et_verify_code, "field 'mVerifyCode'", EditText.class);
    // The view is kept both as the typed field and in viewGetCode, so unbind can remove its
    // listener later.
    view = Utils.findRequiredView(source, R.id.register_button_get_code, "field 'mGetCode' and method 'onUserAction'");
    target.mGetCode = Utils.castView(view, R.id.register_button_get_code, "field 'mGetCode'", Button.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button_confirm, "field 'mConfirm' and method 'onUserAction'");
    target.mConfirm = Utils.castView(view, R.id.register_button_confirm, "field 'mConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mPhone = null;
    target.mVerifyCode = null;
    target.mGetCode = null;
    target.mConfirm = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
