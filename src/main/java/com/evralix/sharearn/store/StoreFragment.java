/*
 * Shows the user's gold balance and a pull-to-refresh list of exchangeable goods inside a
 * fragment. initViews connects the RecyclerView to an inner adapter that reads the shared goods
 * list, then starts a refresh. The refresh listener fetches the list from ApiRepository, replaces
 * the list contents and notifies the adapter. Each row shows a cover image, name, summary and a
 * digit-grouped price, and its exchange button opens ExchangeGoodActivity for that good; a
 * separate click target opens ExchangeRecordActivity.
 */
package com.evralix.sharearn.store;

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
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.widgets.Divider1;
import com.evralix.sharearn.base.widgets.NumberTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment
{
    @BindView(R.id.store_goods_rv)
    RecyclerView rvStoreGoods;
    @BindView(R.id.exchange_gold) NumberTextView myGold;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

    private ExchangeGoodsAdapter goodsAdapter;
    /**
     * "#,###" groups digits by thousands and shows no decimals, so 1234567 becomes "1,234,567" in
     * a locale that uses commas; the separator follows the default locale.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#,###");
    /**
     * The refresh callback and the adapter share this list. It is changed in place, never
     * replaced, so the adapter always reads this same instance.
     */
    private List<ExchangeGood> goods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.store_frag;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The balance is read once, when the views are set up.
        myGold.setText(priceFormat.format(SEApplication.getGold()));

        goodsAdapter = new ExchangeGoodsAdapter();
        rvStoreGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStoreGoods.addItemDecoration(new Divider1(getContext(), 0, 2, 0));
        rvStoreGoods.setAdapter(goodsAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                ApiRepository.getExchangeGoodList(new TypedCallback<ExchangeGoodListResp>() {
                    @Override
                    public void onSuccess(Response response, ExchangeGoodListResp resp) {
                        // A failed HTTP status or a null data list leaves the current goods on
                        // screen; only a usable response replaces them.
                        if (response.isSuccessful() && resp.data != null) {
                            goods.clear();
                            goods.addAll(resp.data);
                            goodsAdapter.notifyDataSetChanged();
                        }
                        // finishRefresh runs on both the success and failure paths, so the refresh
                        // indicator stops whether or not the list changed.
                        layout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        layout.finishRefresh();
                    }
                });
            }
        });
        // autoRefresh starts a refresh without a user pull, which calls onRefresh above and loads
        // the goods when the screen opens.
        refreshLayout.autoRefresh();
    }

    @OnClick(R.id.exchange_record)
    public void gotoExchangeRecord() {
        ExchangeRecordActivity.start(getContext());
    }

    /**
     * The constructor fills the annotated fields through ButterKnife.bind, which uses the matching
     * GoodsViewHolder binding class.
     */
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
            // The holder is also stored as the row's tag, so code that has only the row view can
            // get it back.
            convertView.setTag(holder);

            return holder;
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            bindGoods(holder, position);
        }

        public void bindGoods(GoodsViewHolder holder, int position) {
            // position indexes the shared goods list directly, so it must be below the size
            // reported by getItemCount.
            final ExchangeGood good = goods.get(position);

            Glide.with(getContext())
                    .load(good.coverUrl)
                    .into(holder.poster);
            holder.name.setText(good.name);
            holder.summary.setText(good.summary);
            holder.price.setText(priceFormat.format(good.price));

            // Binding a recycled holder sets a new listener in place of the old one, so the
            // captured good always matches the row's current data.
            holder.exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeGoodActivity.start(getContext(), good);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods == null ? 0 : goods.size();
        }
    }
}
