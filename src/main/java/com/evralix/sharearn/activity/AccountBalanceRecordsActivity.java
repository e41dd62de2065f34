/*
 * Lists the account's money records in a ListView and fetches them page by page. Each queryRecords
 * call posts the stored WeChat open id, the cursor cp and the balance type. A good answer appends
 * its rows to dataRecords, which RecordsAdapter shares, and replaces cp. The more button shows
 * only while cp is non-empty, and it is the only way to ask for the next page.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户明细: the account's income and spending (cmd 41), a page at a time. The extra balance_type
 * picks the kind of records; the server's cp cursor fetches the next page.
 */
public class AccountBalanceRecordsActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "[SE-BalanceRecords]";

    private TextView tvMore;
    private RecordsAdapter adapterRecords;
    private LinkedList<JSONObject> dataRecords = new LinkedList<>();
    /**
     * Read once from the balance_type extra, 0 when absent, and sent with every page.
     */
    private int balanceType;
    /**
     * Empty on the first request; each answer overwrites it, and an empty or missing cp ends
     * paging by hiding the more button.
     */
    private String cp = "";

    /**
     * Formats the time field as epoch milliseconds in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private DecimalFormat df = new DecimalFormat("##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_account_records);
        balanceType = getIntent().getIntExtra("balance_type", 0);

        ImageButton btnPageLeft = (ImageButton) findViewById(R.id.btn_page_left);
        btnPageLeft.setVisibility(View.VISIBLE);
        btnPageLeft.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_page_title)).setText("账户明细");

        ListView lvRecords = (ListView) findViewById(R.id.lv_account_records);
        tvMore = (TextView) findViewById(R.id.tv_account_records_more);
        tvMore.setOnClickListener(this);
        adapterRecords = new RecordsAdapter(this);
        lvRecords.setAdapter(adapterRecords);

        queryRecords();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_page_left) {
            finish();
        } else if (v.getId() == R.id.tv_account_records_more) {
            queryRecords();
        }
    }

    private void queryRecords() {
        // Without a bound WeChat the open id sent is empty.
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getQueryAccountRecordsParams(strOpenId, cp, balanceType);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.example/news.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        L.i(TAG, "onResponse" + jsonObj.toString());
                        // Any nonzero result is reported as a request to bind WeChat and leaves
                        // the rows, cp and the more button as they were.
                        if (JSONUtil.getInt(jsonObj, "result") != 0) {
                            Toast.makeText(AccountBalanceRecordsActivity.this, "请先绑定微信", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONArray dataArray = JSONUtil.getJSONArray(jsonObj, "data");
                        // The null check in the loop condition lets an answer without data still
                        // update cp below.
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                            dataRecords.add(JSONUtil.getJSONByIndex(dataArray, i));
                        }
                        cp = JSONUtil.getString(jsonObj, "cp");
                        tvMore.setVisibility(cp == null || "".equals(cp) ? View.GONE : View.VISIBLE);
                        adapterRecords.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                // Timeouts get their own message and every other Volley error shows the generic
                // server error; cp is kept, so the more button asks for the same page again.
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(AccountBalanceRecordsActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AccountBalanceRecordsActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }

    private class RecordsAdapter extends RowsAdapter<JSONObject> {
        RecordsAdapter(Context context) {
            // The adapter gets dataRecords itself, so appending to it and calling
            // notifyDataSetChanged is all a new page needs.
            super(context, dataRecords, R.layout.layout_item_transfer_record);
        }

        @Override
        void bind(View convertView, JSONObject record) {
            // The sign comes from amount >= 0 and the digits from its absolute value in cents:
            // -250 shows -2.50元, 0 shows +0.00元, 1234 shows +12.34元.
            int amount = JSONUtil.getInt(record, "amount");
            ((TextView) convertView.findViewById(R.id.tv_item_transfer_title)).setText(JSONUtil.getString(record, "title"));
            ((TextView) convertView.findViewById(R.id.tv_item_transfer_status))
                    .setText((amount >= 0 ? "+" : "-") + df.format(Math.abs(amount) / 100f) + "元");
            ((TextView) convertView.findViewById(R.id.tv_item_transfer_time)).setText(sdf.format(JSONUtil.getLong(record, "time")));
        }
    }
}
