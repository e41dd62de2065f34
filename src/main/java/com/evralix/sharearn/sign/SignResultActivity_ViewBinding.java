/*
 * Butter Knife binder for SignResultActivity. The constructor fills the five view fields and
 * attaches click listeners that send the back and help views to clickBack and clickHelp. It keeps
 * those two views so unbind can detach the listeners. After unbind the activity's fields are null,
 * and a second call is refused.
 */
package com.evralix.sharearn.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class SignResultActivity_ViewBinding implements Unbinder {
  private SignResultActivity target;

  /**
   * Kept only so that unbind can remove the listener from the back view.
   */
  private View view2131689667;

  private View view2131689672;

  @UiThread
  public SignResultActivity_ViewBinding(SignResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignResultActivity_ViewBinding(SignResultActivity target, View source) {
    this.target = target;

    View view;
    target.mResultContent = Utils.findRequiredViewAsType(source, R.id.ptr_sign_result_content, "field 'mResultContent'", ListView.class);
    target.tvSingTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSingTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_lm_result_money, "field 'tvMoney'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_vip_banner, "field 'ivBanner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131689667 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'clickHelp'");
    view2131689672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultContent = null;
    target.tvSingTime = null;
    target.tvMoney = null;
    target.tvUnit = null;
    target.ivBanner = null;

    // Clearing the listeners stops the anonymous listener classes, which capture target, from
    // keeping the activity reachable through the views.
    view2131689667.setOnClickListener(null);
    view2131689667 = null;
    view2131689672.setOnClickListener(null);
    view2131689672 = null;
  }
}
