/*
 * Fills the four view fields of a list-row holder from its row view, and clears them again. The
 * constructor looks up each view by id under source and casts it to the field's type. unbind drops
 * the holder reference first, so a second unbind throws instead of clearing twice.
 */
package com.evralix.sharearn.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class ExchangeRecordActivity$ExchangeRecordViewHolder_ViewBinding implements Unbinder {
  private ExchangeRecordActivity.ExchangeRecordViewHolder target;

  @UiThread
  public ExchangeRecordActivity$ExchangeRecordViewHolder_ViewBinding(ExchangeRecordActivity.ExchangeRecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type, so the row layout must contain all four views.
    target.poster = Utils.findRequiredViewAsType(source, R.id.exchange_record_icon, "field 'poster'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.exchange_record_name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.exchange_record_price, "field 'price'", NumberTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.exchange_record_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeRecordActivity.ExchangeRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.name = null;
    target.price = null;
    target.time = null;
  }
}
