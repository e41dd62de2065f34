/*
 * Butter Knife binding for TransferToWalletActivity. It finds the barcode image, the confirm
 * button, the back button and the title text, and sends taps on the first three to
 * onBarcodeClicked, onBtnConfirm and onPageTitleLeft. Each clicked view is also kept in its own
 * field so unbind can detach its listener after clearing the activity's fields.
 */
package com.evralix.sharearn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TransferToWalletActivity_ViewBinding implements Unbinder {
  private TransferToWalletActivity target;
  private View viewImgWechatBarcode;
  private View viewBtnTransferConfirm;
  private View viewBtnPageLeft;

  @UiThread
  public TransferToWalletActivity_ViewBinding(TransferToWalletActivity target) {
    // The one-argument form searches the decor view, so it needs the activity's content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferToWalletActivity_ViewBinding(final TransferToWalletActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable lookup, so each view is copied to its own
    // field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.img_wechat_barcode, "field 'imgWechatBarcode' and method 'onBarcodeClicked'");
    target.imgWechatBarcode = Utils.castView(view, R.id.img_wechat_barcode, "field 'imgWechatBarcode'", ImageView.class);
    viewImgWechatBarcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarcodeClicked();
      }
    });
    // The field is named btnConfirm but the layout id is btn_transfer_confirm; renaming either
    // means changing this lookup and its message text.
    view = Utils.findRequiredView(source, R.id.btn_transfer_confirm, "field 'btnConfirm' and method 'onBtnConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_transfer_confirm, "field 'btnConfirm'", Button.class);
    viewBtnTransferConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_page_left, "field 'btnPageLeft' and method 'onPageTitleLeft'");
    target.btnPageLeft = Utils.castView(view, R.id.btn_page_left, "field 'btnPageLeft'", ImageButton.class);
    viewBtnPageLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageTitleLeft();
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferToWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWechatBarcode = null;
    target.btnConfirm = null;
    target.btnPageLeft = null;
    target.tvPageTitle = null;

    // Each anonymous listener holds the activity, so leaving it on the view would keep the
    // activity reachable from these views.
    viewImgWechatBarcode.setOnClickListener(null);
    viewImgWechatBarcode = null;
    viewBtnTransferConfirm.setOnClickListener(null);
    viewBtnTransferConfirm = null;
    viewBtnPageLeft.setOnClickListener(null);
    viewBtnPageLeft = null;
  }
}
