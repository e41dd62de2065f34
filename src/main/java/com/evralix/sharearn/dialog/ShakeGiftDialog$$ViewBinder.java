package com.evralix.sharearn.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.sharearn.R;

/**
 * Binds the dialog's views and click handlers by id. Every lookup is required, so a missing id
 * fails at bind time with the field or method name in the message.
 */
public class ShakeGiftDialog$$ViewBinder<T extends ShakeGiftDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_dialog_shake_gift, "field 'imgShakeGift'");
    target.imgShakeGift = finder.castView(view, R.id.img_dialog_shake_gift, "field 'imgShakeGift'");
    view = finder.findRequiredView(source, R.id.ll_shake_content_vip, "field 'vgGiftVip'");
    target.vgGiftVip = finder.castView(view, R.id.ll_shake_content_vip, "field 'vgGiftVip'");
    view = finder.findRequiredView(source, R.id.ll_shake_content_cash, "field 'vgGiftCash'");
    target.vgGiftCash = finder.castView(view, R.id.ll_shake_content_cash, "field 'vgGiftCash'");
    view = finder.findRequiredView(source, R.id.tv_shake_gift_cash, "field 'tvGiftCash'");
    target.tvGiftCash = finder.castView(view, R.id.tv_shake_gift_cash, "field 'tvGiftCash'");
    // One lookup serves both the btnToShake field and the toOneMark click handler.
    view = finder.findRequiredView(source, R.id.btn_to_one_mark, "field 'btnToShake' and method 'toOneMark'");
    target.btnToShake = finder.castView(view, R.id.btn_to_one_mark, "field 'btnToShake'");
    // Debouncing listeners drop rapid repeat taps, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toOneMark();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_shake_close, "method 'closeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_shake_again, "method 'shakeAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shakeAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_shake_upgrade, "method 'upgradeToVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.upgradeToVip();
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.imgShakeGift = null;
    target.vgGiftVip = null;
    target.vgGiftCash = null;
    target.tvGiftCash = null;
    target.btnToShake = null;
  }
}
