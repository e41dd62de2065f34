/*
 * Butter Knife binding for a TransferRecordsActivity.ViewHolder. The constructor finds three text
 * views in the row view and stores them in the holder, and unbind sets them back to null. A lookup
 * throws if the row layout lacks one of the ids.
 */
package com.evralix.sharearn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TransferRecordsActivity$ViewHolder_ViewBinding implements Unbinder {
  private TransferRecordsActivity.ViewHolder target;

  @UiThread
  public TransferRecordsActivity$ViewHolder_ViewBinding(final TransferRecordsActivity.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_transfer_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_item_transfer_status, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_transfer_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferRecordsActivity.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
    target.tvTime = null;
  }
}
