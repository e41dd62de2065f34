/*
 * Connects the record-list screen's two fields and its back button to the views in its layout, and
 * undoes that on unbind. The one-argument constructor searches the whole window from its decor
 * view. Lookups fail with an error naming the field or method when an id is missing.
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

public class ExchangeRecordActivity_ViewBinding implements Unbinder {
  private ExchangeRecordActivity target;

  private View pageBackView;

  @UiThread
  public ExchangeRecordActivity_ViewBinding(ExchangeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeRecordActivity_ViewBinding(final ExchangeRecordActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvExchangeRecords = Utils.findRequiredViewAsType(source, R.id.rv_exchange_record, "field 'rvExchangeRecords'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
    // Clicks reach pageBack through a debouncing listener, which drops a click that arrives too
    // soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvExchangeRecords = null;

    // The pageBackView reference is kept only so that unbind can remove the click listener here.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
