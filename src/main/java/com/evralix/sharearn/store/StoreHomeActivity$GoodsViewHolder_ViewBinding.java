/*
 * Binds the five views of one store goods row to the fields of a
 * StoreHomeActivity.GoodsViewHolder, and clears them again in unbind. The constructor must run
 * before the holder's fields are used, and unbind may be called only once.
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

public class StoreHomeActivity$GoodsViewHolder_ViewBinding implements Unbinder {
  private StoreHomeActivity.GoodsViewHolder target;

  @UiThread
  public StoreHomeActivity$GoodsViewHolder_ViewBinding(StoreHomeActivity.GoodsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row layout or the view has another class;
    // the quoted text names the field in that error.
    target.poster = Utils.findRequiredViewAsType(source, R.id.goods_item_icon, "field 'poster'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.goods_item_name, "field 'name'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.goods_item_summary, "field 'summary'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.goods_item_price, "field 'price'", NumberTextView.class);
    target.exchange = Utils.findRequiredViewAsType(source, R.id.goods_item_exchange, "field 'exchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreHomeActivity.GoodsViewHolder target = this.target;
    // target is null after the first unbind, so a repeated call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.name = null;
    target.summary = null;
    target.price = null;
    target.exchange = null;
  }
}
