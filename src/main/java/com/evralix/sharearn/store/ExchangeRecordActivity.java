/*
 * Shows a pull-to-refresh list of exchange records fetched from the API, and opens a detail screen
 * for a tapped record. initView wires the list and the refresh listener, then starts an automatic
 * refresh that calls loadRecords. The network callback replaces the shared records list and
 * notifies the adapter, which reads that same list on each bind. The adapter and row holder are
 * inner classes, so they reach the activity's records list and number format directly.
 */
package com.evralix.sharearn.store;

import android.content.Context;
import android.content.Intent;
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
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.bean.ExchangeRecord;
import com.evralix.sharearn.api.resp.GetExchangeRecordsResp;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.widgets.Divider1;
import com.evralix.sharearn.base.widgets.NumberTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends BaseActivity {

    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_exchange_record) RecyclerView rvExchangeRecords;

    private List<ExchangeRecord> records = new ArrayList<>();
    private ExchangeRecordAdapter adapter;

    /**
     * Groups thousands and shows no fraction digits: 1234567 shows as 1,234,567 and 1234.5 rounds
     * to 1,234. The separator follows the default locale.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#,###");

    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, ExchangeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    protected void initView() {
        super.initView();
        rvExchangeRecords.setLayoutManager(new LinearLayoutManager(this));
        rvExchangeRecords.addItemDecoration(new Divider1(this, 0, 2, 0));
        adapter = new ExchangeRecordAdapter(this);
        rvExchangeRecords.setAdapter(adapter);

        // The listener is set before autoRefresh so that the automatic refresh triggered below
        // reaches loadRecords. Later pulls by the user take the same path.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords();
            }
        });

        refreshLayout.autoRefresh();
    }

    /**
     * Success and failure both end with refreshLayout.finishRefresh(), so neither path skips that call.
     */
    public void loadRecords() {
        ApiRepository.fetchOrderList(new TypedCallback<GetExchangeRecordsResp>() {
            @Override
            public void onSuccess(Response response, GetExchangeRecordsResp data) {
                // A failed HTTP status or a false flag leaves the current list on screen
                // untouched; only a good answer replaces it.
                if (response.isSuccessful() && data.flag) {
                    records.clear();
                    // A good answer with null data still clears the list, so the screen shows no
                    // rows rather than stale ones.
                    if (data.data != null) {
                        records.addAll(data.data);
                    }
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                refreshLayout.finishRefresh();
            }
        });
    }

    @OnClick(R.id.page_back)
    public void pageBack() {
        onBackPressed();
    }


    public class ExchangeRecordAdapter extends RecyclerView.Adapter {
        private Context context;

        public ExchangeRecordAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ExchangeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_record_item, parent, false);
            ExchangeRecordViewHolder viewHolder = new ExchangeRecordViewHolder(rootView);
            rootView.setTag(viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ExchangeRecordViewHolder) holder, position);
        }

        public void bindHolder(ExchangeRecordViewHolder holder, int position) {
            // position indexes the same records list that getItemCount counts, so changes to that
            // list must be followed by notifyDataSetChanged to keep the two in step.
            final ExchangeRecord record = records.get(position);
            Glide.with(context).load(record.product.coverUrl).into(holder.poster);
            holder.name.setText(record.product.name);
            holder.price.setText(priceFormat.format(record.product.price));
            holder.time.setText(record.createdTime);
            // The listener is replaced on every bind, so a recycled row opens the record it shows
            // now, not the one it was first bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeRecordDetailActivity.start(context, record);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }
    }

    /**
     * A non-static inner class, which is why its binding class names it as
     * ExchangeRecordActivity.ExchangeRecordViewHolder. ButterKnife.bind fills the four fields
     * below from the row view.
     */
    class ExchangeRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.exchange_record_icon) ImageView poster;
        @BindView(R.id.exchange_record_name) TextView name;
        @BindView(R.id.exchange_record_price) NumberTextView price;
        @BindView(R.id.exchange_record_time) TextView time;

        public ExchangeRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
