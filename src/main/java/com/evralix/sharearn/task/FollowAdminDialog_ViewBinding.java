/*
 * Connects FollowAdminDialog's image field and routes clicks on its five clickable views to
 * navigate. It passes the clicked view along so that navigate can switch on the view's id. Each
 * view is kept in its own field so unbind can remove its listener and release it. The image field
 * is cleared as well. Binding and unbinding pair up once each.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class FollowAdminDialog_ViewBinding implements Unbinder {
  private FollowAdminDialog target;

  private View view2131689778;

  private View view2131689781;

  private View view2131689780;

  private View view2131689782;

  private View view2131689783;

  @UiThread
  public FollowAdminDialog_ViewBinding(FollowAdminDialog target) {
    // Searches from the dialog's decor view, so the content view must be set first, as onCreate
    // does before it calls ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowAdminDialog_ViewBinding(final FollowAdminDialog target, View source) {
    this.target = target;

    View view;
    // The image is both a field and a click target: it is found once, cast to ImageView, and its
    // click also goes to navigate.
    view = Utils.findRequiredView(source, R.id.follow_admin_qrcode, "field 'mOfficialAccount' and method 'navigate'");
    target.mOfficialAccount = Utils.castView(view, R.id.follow_admin_qrcode, "field 'mOfficialAccount'", ImageView.class);
    view2131689780 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call navigate
    // and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_admin_close, "method 'navigate'");
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_admin_qq, "method 'navigate'");
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_admin_save, "method 'navigate'");
    view2131689782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_admin_share, "method 'navigate'");
    view2131689783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAdminDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOfficialAccount = null;

    // Every stored view has its listener removed, so none of them still refers to the dialog.
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689780.setOnClickListener(null);
    view2131689780 = null;
    view2131689782.setOnClickListener(null);
    view2131689782 = null;
    view2131689783.setOnClickListener(null);
    view2131689783 = null;
  }
}
