/*
 * Connects the dialog's invite button to clickInvite through a debouncing click listener,
 * searching the dialog window's decor view when no root is given. unbind removes the listener and
 * clears the stored target, and it throws if called a second time.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class InviteFriendDialog_ViewBinding implements Unbinder {
  private InviteFriendDialog target;

  /**
   * The button is kept so that unbind can remove its listener.
   */
  private View view2131689757;

  @UiThread
  public InviteFriendDialog_ViewBinding(InviteFriendDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendDialog_ViewBinding(final InviteFriendDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'clickInvite'");
    view2131689757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689757.setOnClickListener(null);
    view2131689757 = null;
  }
}
