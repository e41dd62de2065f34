/*
 * Connects the detail screen's eight view fields and two click handlers to its layout, and undoes
 * that on unbind. The one-argument constructor searches the whole window from the decor view. Each
 * id must be present with the expected view type; otherwise construction fails with an error
 * naming the field or method. unbind throws if it is called twice.
 */
package com.evralix.sharearn.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class ExchangeRecordDetailActivity_ViewBinding implements Unbinder {
  private ExchangeRecordDetailActivity target;

  private View expressView;

  private View pageBackView;

  @UiThread
  public ExchangeRecordDetailActivity_ViewBinding(ExchangeRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeRecordDetailActivity_ViewBinding(final ExchangeRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    target.goodsPoster = Utils.findRequiredViewAsType(source, R.id.goods_poster_big, "field 'goodsPoster'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsSummary = Utils.findRequiredViewAsType(source, R.id.goods_summary, "field 'goodsSummary'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", NumberTextView.class);
    target.goodsExpressPrice = Utils.findRequiredViewAsType(source, R.id.goods_express_price, "field 'goodsExpressPrice'", TextView.class);
    target.goodsExchangeTime = Utils.findRequiredViewAsType(source, R.id.exchange_record_time, "field 'goodsExchangeTime'", TextView.class);
    // The shipping view is both a field and a click target, so it is looked up once, cast for the
    // field and kept in expressView for unbind.
    view = Utils.findRequiredView(source, R.id.order_info_express, "field 'goodsExpress' and method 'onClickExpress'");
    target.goodsExpress = Utils.castView(view, R.id.order_info_express, "field 'goodsExpress'", TextView.class);
    expressView = view;
    // Clicks are debounced: a tap that comes too soon after another click is dropped, so a double
    // tap copies to the clipboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpress();
      }
    });
    // The back button has no field; its view is kept only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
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
    ExchangeRecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.goodsPoster = null;
    target.goodsName = null;
    target.goodsSummary = null;
    target.goodsPrice = null;
    target.goodsExpressPrice = null;
    target.goodsExchangeTime = null;
    target.goodsExpress = null;

    // Listeners are removed from both views before their references are dropped, so the layout no
    // longer calls into the activity after unbind.
    expressView.setOnClickListener(null);
    expressView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
