/*
 * Connects a ShakeGiftDialog to the views under source. Each id is looked up, cast to its field's
 * type and stored in the dialog. Four buttons get listeners that call dialog methods through the
 * captured final target. unbind() clears this.target and the fields. Construction belongs on the
 * UI thread after the views exist, and unbind() may run only once.
 */
package com.evralix.sharearn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

/**
 * Binds the dialog's views and click handlers by id. Every lookup is required, so a missing id
 * fails at bind time with the field or method name in the message.
 */
public class ShakeGiftDialog_ViewBinding<T extends ShakeGiftDialog> implements Unbinder {
  /**
   * Becomes null after unbind, and this is what makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public ShakeGiftDialog_ViewBinding(final T target, View source) {
    // The fields are assigned directly, so ShakeGiftDialog must not declare them private.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_dialog_shake_gift, "field 'imgShakeGift'");
    // castView also fails at bind time, naming the id and field, when the view is not an
    // ImageView.
    target.imgShakeGift = Utils.castView(view, R.id.img_dialog_shake_gift, "field 'imgShakeGift'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shake_content_vip, "field 'vgGiftVip'");
    target.vgGiftVip = Utils.castView(view, R.id.ll_shake_content_vip, "field 'vgGiftVip'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ll_shake_content_cash, "field 'vgGiftCash'");
    target.vgGiftCash = Utils.castView(view, R.id.ll_shake_content_cash, "field 'vgGiftCash'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_shake_gift_cash, "field 'tvGiftCash'");
    target.tvGiftCash = Utils.castView(view, R.id.tv_shake_gift_cash, "field 'tvGiftCash'", TextView.class);
    // One lookup serves both the btnToShake field and the toOneMark click handler.
    view = Utils.findRequiredView(source, R.id.btn_to_one_mark, "field 'btnToShake' and method 'toOneMark'");
    target.btnToShake = Utils.castView(view, R.id.btn_to_one_mark, "field 'btnToShake'", Button.class);
    // Debouncing listeners drop rapid repeat taps, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toOneMark();
      }
    });
    // The close, shake-again and upgrade buttons bind only methods, so no field holds them and
    // unbind has nothing to clear for them.
    view = Utils.findRequiredView(source, R.id.btn_dialog_shake_close, "method 'closeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_shake_again, "method 'shakeAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shakeAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_shake_upgrade, "method 'upgradeToVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.upgradeToVip();
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listeners stay on the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgShakeGift = null;
    target.vgGiftVip = null;
    target.vgGiftCash = null;
    target.tvGiftCash = null;
    target.btnToShake = null;
  }
}
