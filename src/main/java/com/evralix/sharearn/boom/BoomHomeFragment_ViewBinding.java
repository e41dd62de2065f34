/*
 * Wires BoomHomeFragment to an inflated layout. The constructor looks up the five TextViews and
 * stores them in the fragment's fields, and it routes clicks on the banner and guide views to
 * navigate. unbind reverses all of this.
 */
package com.evralix.sharearn.boom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class BoomHomeFragment_ViewBinding implements Unbinder {
  private BoomHomeFragment target;

  /**
   * The banner and guide views are kept only so that unbind can detach their listeners.
   */
  private View banner;

  private View guide;

  @UiThread
  public BoomHomeFragment_ViewBinding(final BoomHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message, so a layout mismatch fails at bind time.
    target.mBoomToday = Utils.findRequiredViewAsType(source, R.id.boom_today, "field 'mBoomToday'", TextView.class);
    target.mBoomTotal = Utils.findRequiredViewAsType(source, R.id.boom_total, "field 'mBoomTotal'", TextView.class);
    target.mBoomCommission = Utils.findRequiredViewAsType(source, R.id.boom_commission, "field 'mBoomCommission'", TextView.class);
    target.mBoomRewards = Utils.findRequiredViewAsType(source, R.id.boom_rewards, "field 'mBoomRewards'", TextView.class);
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.boom_invite_code, "field 'mInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.boom_banner, "method 'navigate'");
    banner = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a fast double tap
    // cannot open two share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.boom_guide, "method 'navigate'");
    guide = view;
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
    BoomHomeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoomToday = null;
    target.mBoomTotal = null;
    target.mBoomCommission = null;
    target.mBoomRewards = null;
    target.mInviteCode = null;

    banner.setOnClickListener(null);
    banner = null;
    guide.setOnClickListener(null);
    guide = null;
  }
}
