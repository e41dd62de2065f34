/*
 * Binds the eight views `ExchangeGoodActivity` shows and wires three click targets. The exchange
 * button and the recipient edit view go to `onUserAction`, and the back view goes to `pageBack`.
 * Each click view is kept in its own field so that `unbind` can remove its listener after clearing
 * the activity's references.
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

public class ExchangeGoodActivity_ViewBinding implements Unbinder {
    private ExchangeGoodActivity target;

    private View viewGoodsExchange;

    private View viewPageBack;

    private View viewGoodsRecipientEdit;

    @UiThread
    public ExchangeGoodActivity_ViewBinding(ExchangeGoodActivity target) {
        // Uses the window's decor view as the root for every ID lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeGoodActivity_ViewBinding(final ExchangeGoodActivity target, View source) {
        this.target = target;

        View view;
        target.goodsPosterBig = Utils.findRequiredViewAsType(source, R.id.goods_poster_big, "field 'goodsPosterBig'", ImageView.class);
        target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
        target.goodsSummary = Utils.findRequiredViewAsType(source, R.id.goods_summary, "field 'goodsSummary'", TextView.class);
        target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", NumberTextView.class);
        target.goodsExpress = Utils.findRequiredViewAsType(source, R.id.goods_express, "field 'goodsExpress'", TextView.class);
        target.goodsDetail = Utils.findRequiredViewAsType(source, R.id.goods_detail, "field 'goodsDetail'", TextView.class);
        target.goodsRecipient = Utils.findRequiredViewAsType(source, R.id.goods_recipient, "field 'goodsRecipient'", TextView.class);
        // The exchange button is both a bound field and a click target, so it is found once as a
        // plain view, then cast to `TextView` for the field.
        view = Utils.findRequiredView(source, R.id.goods_exchange, "field 'goodsExchange' and method 'onUserAction'");
        target.goodsExchange = Utils.castView(view, R.id.goods_exchange, "field 'goodsExchange'", TextView.class);
        viewGoodsExchange = view;
        // Routes to `onUserAction`, which then branches on the view ID to submit or open the
        // address form.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserAction(clickedView);
            }
        });
        // The back view has no field binding; it is kept here only so its listener can be removed
        // later.
        view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
        viewPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.pageBack();
            }
        });
        // Shares `onUserAction` with the exchange button; the ID tells them apart.
        view = Utils.findRequiredView(source, R.id.goods_recipient_edit, "method 'onUserAction'");
        viewGoodsRecipientEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserAction(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeGoodActivity target = this.target;
        // Calling `unbind` twice throws, because the first call cleared `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsPosterBig = null;
        target.goodsName = null;
        target.goodsSummary = null;
        target.goodsPrice = null;
        target.goodsExpress = null;
        target.goodsDetail = null;
        target.goodsRecipient = null;
        target.goodsExchange = null;

        // All three listeners are removed, so none of these views calls into the activity after
        // unbinding.
        viewGoodsExchange.setOnClickListener(null);
        viewGoodsExchange = null;
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
        viewGoodsRecipientEdit.setOnClickListener(null);
        viewGoodsRecipientEdit = null;
    }
}
