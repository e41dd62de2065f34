/*
 * Shows the user's withdrawal history in a list. initWidget sets up the title, the back button and
 * the list with a separator below each row, then requests the records once. The response replaces
 * the shared mRecords list that the adapter reads, and an empty-state text is shown whenever that
 * list is empty.
 */
package com.evralix.sharearn.chan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.EntrancesItemDecoration;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's cash withdrawals (提现记录), newest first: amount in cents, time and state
 * (0 under way, 1 paid, 2 refused).
 */
public class ExchangeRecordActivity extends BaseActivity {

    /**
     * Holds the raw record objects in the order the server sent them; the adapter reads this list
     * by position.
     */
    private List<JSONObject> mRecords = new ArrayList<>();
    private RecordAdapter mAdapter;
    private TextView tvEmpty;
    /**
     * Always shows two decimals: 1050 cents becomes 10.50, and 5 cents becomes 0.05.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    @Override
    protected int getContentView() {
        return R.layout.act_chan_exchange_record;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.str_transfer_records);
        findViewById(R.id.btn_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_record_empty);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_exchange_records);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new EntrancesItemDecoration(this));
        mAdapter = new RecordAdapter();
        rv.setAdapter(mAdapter);
        // The request goes out each time the widgets are set up, and the list stays empty until it
        // answers.
        loadRecords();
    }

    private void loadRecords() {
        // A POST to the shared endpoint, carrying the parameters for the exchange records.
        MyJSONObjectRequest request = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE,
                FvcRequestUtils.getExchangeRecordParams(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                // A result of 0 marks success; any other result leaves the list as it was.
                if (JSONUtil.getInt(jsonObj, "result") == 0) {
                    // Cleared first, so a repeated load replaces the records instead of appending
                    // to them.
                    mRecords.clear();
                    JSONArray data = jsonObj.optJSONArray("data");
                    // A missing data array leaves the list empty, which brings up the empty text.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        mRecords.add(data.optJSONObject(i));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Runs for every answer, success or not, so the empty text always matches the
                // list.
                tvEmpty.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error keeps any records already shown and shows the empty
                // text only when there are none.
                tvEmpty.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Queued under a tag on the application's shared request queue.
        MyApplication.getInstance().addToRequestQueue(request, "ExchangeRecord");
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chan_exchange_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            JSONObject record = mRecords.get(position);
            // The amount is in cents: 1050 becomes 10.50 and is shown as 提现10.50元.
            holder.amount.setText("提现" + df.format(JSONUtil.getInt(record, "amount") / 100f) + "元");
            holder.time.setText(JSONUtil.getString(record, "time"));
            // Any status other than 1 or 2 is shown as in progress.
            int status = JSONUtil.getInt(record, "status");
            if (status == 1) {
                holder.status.setText("已到账");
            } else if (status == 2) {
                holder.status.setText("已退回");
            } else {
                holder.status.setText("处理中");
            }
        }

        @Override
        public int getItemCount() {
            return mRecords.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        TextView amount;
        TextView time;
        TextView status;

        RecordHolder(View itemView) {
            super(itemView);
            // The row views are looked up once per holder and reused as rows are recycled.
            amount = (TextView) itemView.findViewById(R.id.tv_record_amount);
            time = (TextView) itemView.findViewById(R.id.tv_record_time);
            status = (TextView) itemView.findViewById(R.id.tv_record_status);
        }
    }
}
