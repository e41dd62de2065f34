/*
 * Connects the dialog's view fields and commit button once the layout is set: the constructor
 * looks up the invite-code field and wires a debounced click on the commit button to clickCommit,
 * and unbind releases both. unbind may run only once, because a second call finds target already
 * null and throws IllegalStateException.
 */
package com.evralix.sharearn.invitcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AccountAddCodeDialog_ViewBinding implements Unbinder {
  private AccountAddCodeDialog target;

  private View btnCommit;

  @UiThread
  public AccountAddCodeDialog_ViewBinding(AccountAddCodeDialog target) {
    // Views are looked up under the dialog's decor view, so setContentView must already have run
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAddCodeDialog_ViewBinding(final AccountAddCodeDialog target, View source) {
    this.target = target;

    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etCode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'clickCommit'");
    btnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAddCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;

    btnCommit.setOnClickListener(null);
    btnCommit = null;
  }
}
