/*
 * Connects a ShakeActivity to its layout. Each required view is looked up by id and cast into its
 * field. The back button and the winner panel get debouncing click listeners that both call
 * navigate. Those two views have no fields on the activity, so they are kept here only for unbind.
 * unbind clears every field, detaches both listeners and fails if called twice. A missing or
 * mistyped view makes the constructor throw, and the error names the field or method that needed
 * it.
 */
package com.evralix.sharearn.shake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class ShakeActivity_ViewBinding implements Unbinder {
  private ShakeActivity target;

  private View viewBack;
  private View viewLucky;

  @UiThread
  public ShakeActivity_ViewBinding(ShakeActivity target) {
    // Uses the decor view as the search root, so the layout must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShakeActivity_ViewBinding(ShakeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.vgHandUp = Utils.findRequiredViewAsType(source, R.id.rl_shake_hand_up, "field 'vgHandUp'", ViewGroup.class);
    target.vgHandDown = Utils.findRequiredViewAsType(source, R.id.rl_shake_hand_down, "field 'vgHandDown'", ViewGroup.class);
    target.imgSeperatorUp = Utils.findRequiredViewAsType(source, R.id.img_shake_seperator_up, "field 'imgSeperatorUp'", ImageView.class);
    target.imgSeperatorDown = Utils.findRequiredViewAsType(source, R.id.img_shake_seperator_down, "field 'imgSeperatorDown'", ImageView.class);
    target.tvLuckyTitle = Utils.findRequiredViewAsType(source, R.id.tv_shake_lucky_title, "field 'tvLuckyTitle'", TextView.class);
    target.tvLuckyUser = Utils.findRequiredViewAsType(source, R.id.tv_shake_lucky_name, "field 'tvLuckyUser'", TextView.class);
    target.tvluckyInfo = Utils.findRequiredViewAsType(source, R.id.tv_shake_lucky_info, "field 'tvluckyInfo'", TextView.class);
    target.imgLuckyHead = Utils.findRequiredViewAsType(source, R.id.img_shake_lucky_head, "field 'imgLuckyHead'", ImageView.class);
    target.imgLuckyPrize = Utils.findRequiredViewAsType(source, R.id.img_shake_lucky_prize, "field 'imgLuckyPrize'", ImageView.class);
    target.mShakeTitle = Utils.findRequiredViewAsType(source, R.id.shake_title, "field 'mShakeTitle'", TextView.class);
    // The description names the method, so the error for a missing view points to navigate.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'navigate'");
    viewBack = view;
    // Both listeners call the same navigate handler, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shake_lucky, "method 'navigate'");
    viewLucky = view;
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
    ShakeActivity target = this.target;
    // target is cleared before the fields, so a repeated call throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.vgHandUp = null;
    target.vgHandDown = null;
    target.imgSeperatorUp = null;
    target.imgSeperatorDown = null;
    target.tvLuckyTitle = null;
    target.tvLuckyUser = null;
    target.tvluckyInfo = null;
    target.imgLuckyHead = null;
    target.imgLuckyPrize = null;
    target.mShakeTitle = null;

    // Each listener holds the activity through the captured constructor argument; removing the
    // listeners drops that reference.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLucky.setOnClickListener(null);
    viewLucky = null;
  }
}
