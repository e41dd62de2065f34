/*
 * Connects a StoreFragment to its inflated layout. It fills the refresh layout, goods list and
 * gold fields from the source view, and sends clicks on the exchange record view to
 * gotoExchangeRecord. unbind reverses both steps, clearing the fields and removing the click
 * listener, and throws if called a second time.
 */
package com.evralix.sharearn.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View exchangeRecordView;

  @UiThread
  public StoreFragment_ViewBinding(final StoreFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvStoreGoods = Utils.findRequiredViewAsType(source, R.id.store_goods_rv, "field 'rvStoreGoods'", RecyclerView.class);
    target.myGold = Utils.findRequiredViewAsType(source, R.id.exchange_gold, "field 'myGold'", NumberTextView.class);
    view = Utils.findRequiredView(source, R.id.exchange_record, "method 'gotoExchangeRecord'");
    exchangeRecordView = view;
    // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a fast
    // double tap calls gotoExchangeRecord only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoExchangeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvStoreGoods = null;
    target.myGold = null;

    // Removing the listener drops its reference to the fragment before the view field is cleared.
    exchangeRecordView.setOnClickListener(null);
    exchangeRecordView = null;
  }
}
