package com.evralix.sharearn.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.toolbox.NetworkImageView;
import com.evralix.sharearn.R;

public class ShakeMainFragment$$ViewBinder<T extends ShakeMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_shake_bg, "field 'imgShakeBg'");
    target.imgShakeBg = finder.castView(view, R.id.img_shake_bg, "field 'imgShakeBg'");
    view = finder.findRequiredView(source, R.id.img_shake_lights, "field 'imgShakeLights'");
    target.imgShakeLights = finder.castView(view, R.id.img_shake_lights, "field 'imgShakeLights'");
    view = finder.findRequiredView(source, R.id.img_shake_hand, "field 'imgShakeHand'");
    target.imgShakeHand = finder.castView(view, R.id.img_shake_hand, "field 'imgShakeHand'");
    view = finder.findRequiredView(source, R.id.tv_shake_left, "field 'tvShakeLeft'");
    target.tvShakeLeft = finder.castView(view, R.id.tv_shake_left, "field 'tvShakeLeft'");
    view = finder.findRequiredView(source, R.id.rl_shake_lucky, "field 'rlShakeLucky' and method 'joinShakeVip'");
    target.rlShakeLucky = finder.castView(view, R.id.rl_shake_lucky, "field 'rlShakeLucky'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinShakeVip();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shake_lucky_title, "field 'tvLuckyTitle'");
    target.tvLuckyTitle = finder.castView(view, R.id.tv_shake_lucky_title, "field 'tvLuckyTitle'");
    view = finder.findRequiredView(source, R.id.img_shake_lucky_head, "field 'imgLuckyHead'");
    target.imgLuckyHead = finder.castView(view, R.id.img_shake_lucky_head, "field 'imgLuckyHead'");
    view = finder.findRequiredView(source, R.id.tv_shake_lucky_name, "field 'tvLuckyUser'");
    target.tvLuckyUser = finder.castView(view, R.id.tv_shake_lucky_name, "field 'tvLuckyUser'");
    view = finder.findRequiredView(source, R.id.tv_shake_lucky_info, "field 'tvluckyInfo'");
    target.tvluckyInfo = finder.castView(view, R.id.tv_shake_lucky_info, "field 'tvluckyInfo'");
    view = finder.findRequiredView(source, R.id.img_shake_lucky_prize, "field 'imgLuckyPrize'");
    target.imgLuckyPrize = finder.castView(view, R.id.img_shake_lucky_prize, "field 'imgLuckyPrize'");
  }

  @Override public void unbind(T target) {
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
