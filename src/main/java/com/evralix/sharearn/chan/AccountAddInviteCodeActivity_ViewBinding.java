/*
 * Connects AccountAddInviteCodeActivity to its layout. It fills etCode and routes the back and
 * commit buttons to clickBack and clickCommit; unbind clears the field and both listeners.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AccountAddInviteCodeActivity_ViewBinding implements Unbinder {
  private AccountAddInviteCodeActivity target;

  private View back;

  private View commit;

  /**
   * Searches the activity window's decor view, so it only works after the content view has been
   * set.
   */
  @UiThread
  public AccountAddInviteCodeActivity_ViewBinding(AccountAddInviteCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAddInviteCodeActivity_ViewBinding(final AccountAddInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the id is absent or the view is not an EditText.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
    back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'clickCommit'");
    commit = view;
    // Debouncing stops a fast double tap from submitting the code twice within one frame.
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
    AccountAddInviteCodeActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;

    back.setOnClickListener(null);
    back = null;
    commit.setOnClickListener(null);
    commit = null;
  }
}
