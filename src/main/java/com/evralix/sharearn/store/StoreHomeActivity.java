/*
 * Presents the exchange store as a full activity: a title, the gold balance and a pull-to-refresh
 * goods list. The list is loaded from ApiRepository into a shared list that the inner adapter
 * reads. The balance is redrawn whenever a CashAndGoldEvent arrives on EventBus; the activity
 * registers in onSetup and unregisters in onDestroy. Clicks on the back view and the exchange
 * record view share one handler that chooses by view id.
 */
package com.evralix.sharearn.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.bean.ExchangeGood;
import com.evralix.sharearn.api.resp.ExchangeGoodListResp;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.widgets.Divider1;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.ggk.CashAndGoldEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreHomeActivity extends BaseActivity
{
    @BindView(R.id.page_title) TextView mTitle;
    @BindView(R.id.store_goods_rv)
    RecyclerView rvStoreGoods;
    @BindView(R.id.exchange_gold) NumberTextView myGold;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

    private ExchangeGoodsAdapter goodsAdapter;
    private DecimalFormat priceFormat = new DecimalFormat("#,###");
    private List<ExchangeGood> goods = new ArrayList<>();

    /**
     * A null context is ignored, so callers may pass one that might be absent.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, StoreHomeActivity.class));
    }

    /**
     * Reads the current balance from SEApplication and formats it with priceFormat, so 25000 shows
     * as "25,000".
     */
    private void refreshGold() {
        myGold.setText(priceFormat.format(SEApplication.getGold()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_home;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);

        // The isRegistered check stops a repeated onSetup from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTitle.setText(R.string.exchange_store);
        // Gives the same text as refreshGold; later updates come through the event handler.
        myGold.setText(priceFormat.format(SEApplication.getGold()));

        goodsAdapter = new ExchangeGoodsAdapter();
        rvStoreGoods.setLayoutManager(new LinearLayoutManager(this));
        rvStoreGoods.addItemDecoration(new Divider1(this, 0, 2, 0));
        rvStoreGoods.setAdapter(goodsAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                ApiRepository.getExchangeGoodList(new TypedCallback<ExchangeGoodListResp>() {
                    @Override
                    public void onSuccess(Response response, ExchangeGoodListResp resp) {
                        // A failed HTTP status or a null data list keeps the goods already shown.
                        if (response.isSuccessful() && resp.data != null) {
                            goods.clear();
                            goods.addAll(resp.data);
                            goodsAdapter.notifyDataSetChanged();
                        }
                        // Stopping the refresh on every path keeps the indicator from spinning
                        // after any response.
                        layout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        layout.finishRefresh();
                    }
                });
            }
        });
        // Triggers onRefresh at once, so the list loads when the screen opens without a user pull.
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.page_back, R.id.exchange_record})
    public void onUserAction(View view) {
        // Both click targets arrive here, and the view id decides the action; any other id does
        // nothing.
        if (view.getId() == R.id.page_back) {
            onBackPressed();
        } else if (view.getId() == R.id.exchange_record) {
            ExchangeRecordActivity.start(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the TextView can be updated even if
     * the event was posted from another thread. The event's contents are not read; the balance is
     * read again from SEApplication.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashAndGold(CashAndGoldEvent event) {
        refreshGold();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering means EventBus no longer holds the destroyed activity and sends it no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.goods_item_icon) ImageView poster;
        @BindView(R.id.goods_item_name) TextView name;
        @BindView(R.id.goods_item_summary) TextView summary;
        @BindView(R.id.goods_item_price) NumberTextView price;
        @BindView(R.id.goods_item_exchange) TextView exchange;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public class ExchangeGoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder>
    {
        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGoodsHolder(parent, viewType);
        }

        public GoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item, parent, false);
            GoodsViewHolder holder = new GoodsViewHolder(convertView);
            // Stores the holder as the row's tag, so code that has only the row view can get it
            // back.
            convertView.setTag(holder);

            return holder;
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            bindGoods(holder, position);
        }

        public void bindGoods(GoodsViewHolder holder, int position) {
            // position must be below goods.size(), which getItemCount reports.
            final ExchangeGood good = goods.get(position);

            // Glide is tied to this activity, so image loads follow its lifecycle.
            Glide.with(StoreHomeActivity.this)
                    .load(good.coverUrl)
                    .into(holder.poster);
            holder.name.setText(good.name);
            holder.summary.setText(good.summary);
            holder.price.setText(priceFormat.format(good.price));

            // Each bind replaces the listener on a recycled holder, so the captured good always
            // matches the row's current data.
            holder.exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeGoodActivity.start(StoreHomeActivity.this, good);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods == null ? 0 : goods.size();
        }
    }
}
