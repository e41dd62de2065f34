/*
 * Binds ten views of the shake screen into ShakeMainFragment's fields, each by a required lookup
 * and a typed cast, and makes a tap on the lucky panel call joinShakeVip. The head and prize
 * images are cast to Volley's NetworkImageView. unbind() clears the reference and all ten fields
 * and throws if it runs twice. The click listener keeps its own captured target.
 */
package com.evralix.sharearn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.evralix.sharearn.R;

/**
 * T lets one binding class serve ShakeMainFragment and any subclass of it.
 */
public class ShakeMainFragment_ViewBinding<T extends ShakeMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShakeMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_shake_bg, "field 'imgShakeBg'");
    target.imgShakeBg = Utils.castView(view, R.id.img_shake_bg, "field 'imgShakeBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_shake_lights, "field 'imgShakeLights'");
    target.imgShakeLights = Utils.castView(view, R.id.img_shake_lights, "field 'imgShakeLights'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_shake_hand, "field 'imgShakeHand'");
    target.imgShakeHand = Utils.castView(view, R.id.img_shake_hand, "field 'imgShakeHand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_shake_left, "field 'tvShakeLeft'");
    target.tvShakeLeft = Utils.castView(view, R.id.tv_shake_left, "field 'tvShakeLeft'", TextView.class);
    // The failure text names both uses, because this one view fills rlShakeLucky and also receives
    // the joinShakeVip listener.
    view = Utils.findRequiredView(source, R.id.rl_shake_lucky, "field 'rlShakeLucky' and method 'joinShakeVip'");
    target.rlShakeLucky = Utils.castView(view, R.id.rl_shake_lucky, "field 'rlShakeLucky'", ViewGroup.class);
    // DebouncingOnClickListener drops a tap that follows another too closely, so joinShakeVip runs
    // once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinShakeVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shake_lucky_title, "field 'tvLuckyTitle'");
    target.tvLuckyTitle = Utils.castView(view, R.id.tv_shake_lucky_title, "field 'tvLuckyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_shake_lucky_head, "field 'imgLuckyHead'");
    // The layout must hold a NetworkImageView here; a plain ImageView would make castView throw at
    // bind time.
    target.imgLuckyHead = Utils.castView(view, R.id.img_shake_lucky_head, "field 'imgLuckyHead'", NetworkImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_shake_lucky_name, "field 'tvLuckyUser'");
    target.tvLuckyUser = Utils.castView(view, R.id.tv_shake_lucky_name, "field 'tvLuckyUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shake_lucky_info, "field 'tvluckyInfo'");
    target.tvluckyInfo = Utils.castView(view, R.id.tv_shake_lucky_info, "field 'tvluckyInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_shake_lucky_prize, "field 'imgLuckyPrize'");
    target.imgLuckyPrize = Utils.castView(view, R.id.img_shake_lucky_prize, "field 'imgLuckyPrize'", NetworkImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds null here and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled, so the fragment stops holding the views. The
    // listener on the lucky panel's view remains.
    target.imgShakeBg = null;
    target.imgShakeLights = null;
    target.imgShakeHand = null;
    target.tvShakeLeft = null;
    target.rlShakeLucky = null;
    target.tvLuckyTitle = null;
    target.imgLuckyHead = null;
    target.tvLuckyUser = null;
    target.tvluckyInfo = null;
    target.imgLuckyPrize = null;
  }
}
