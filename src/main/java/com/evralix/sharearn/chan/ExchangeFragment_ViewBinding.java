/*
 * Connects ExchangeFragment's annotated view fields and click methods to an inflated layout, and
 * undoes the connection. The constructor looks up each required id in source, casts it to the
 * expected type, assigns the target field, and gives the two clickable views debounced listeners
 * that call the fragment's handlers. unbind clears the fields and listeners; a second call throws.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widget.LimitScrollerView;

public class ExchangeFragment_ViewBinding implements Unbinder {
  private ExchangeFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View btnExchangeRecord;

  private View tvBalanceDetail;

  @UiThread
  public ExchangeFragment_ViewBinding(final ExchangeFragment target, View source) {
    this.target = target;

    View view;
    target.tvyesBalance = Utils.findRequiredViewAsType(source, R.id.tv_yesbalance, "field 'tvyesBalance'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RecyclerView.class);
    target.mLimitScroll = Utils.findRequiredViewAsType(source, R.id.limitScroll, "field 'mLimitScroll'", LimitScrollerView.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange_record, "method 'clickExRecord'");
    btnExchangeRecord = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so one tap opens the record
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance_detail, "method 'clickBalancedetail'");
    tvBalanceDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBalancedetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeFragment target = this.target;
    // A null target means unbind already ran, and a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvyesBalance = null;
    target.tvBalance = null;
    target.rlContent = null;
    target.mLimitScroll = null;

    // Removing the listeners drops their references to the fragment.
    btnExchangeRecord.setOnClickListener(null);
    btnExchangeRecord = null;
    tvBalanceDetail.setOnClickListener(null);
    tvBalanceDetail = null;
  }
}
