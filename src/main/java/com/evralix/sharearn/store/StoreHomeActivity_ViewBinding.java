/*
 * Connects a StoreHomeActivity to its layout. It fills the title, refresh layout, goods list and
 * gold fields, and sends clicks on the back and exchange record views to onUserAction. unbind
 * clears the fields and both listeners, and throws if called twice.
 */
package com.evralix.sharearn.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class StoreHomeActivity_ViewBinding implements Unbinder {
  private StoreHomeActivity target;

  /**
   * Kept, like exchangeRecordView, so unbind can remove the listener from the exact view it was
   * set on.
   */
  private View pageBackView;

  private View exchangeRecordView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  @UiThread
  public StoreHomeActivity_ViewBinding(StoreHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreHomeActivity_ViewBinding(final StoreHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvStoreGoods = Utils.findRequiredViewAsType(source, R.id.store_goods_rv, "field 'rvStoreGoods'", RecyclerView.class);
    target.myGold = Utils.findRequiredViewAsType(source, R.id.exchange_gold, "field 'myGold'", NumberTextView.class);
    // Both click targets pass the clicked view to onUserAction, which uses its id to tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onUserAction'");
    pageBackView = view;
    // The debouncing listener ignores further clicks until the next main-thread frame, so a double
    // tap handles the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_record, "method 'onUserAction'");
    exchangeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreHomeActivity target = this.target;
    // After the first unbind target is null, so a repeated call throws here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.refreshLayout = null;
    target.rvStoreGoods = null;
    target.myGold = null;

    // Both listeners are removed before the view references are dropped, so neither view keeps a
    // path back to the activity.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    exchangeRecordView.setOnClickListener(null);
    exchangeRecordView = null;
  }
}
