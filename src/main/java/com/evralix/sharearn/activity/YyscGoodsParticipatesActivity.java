/*
 * Shows a round's buyers page by page. onCreate reads the round from the intent and asks for the
 * first page. Each successful reply appends its rows to dataParticipates, which the adapter reads
 * directly, and stores the server's cursor for the next request. The more link stays visible only
 * while that cursor is non-empty, and all requests carry TAG so onDestroy can cancel them.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.YyscLuckyNumberDialog;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The buyers of one round (cmd 15), a page at a time with the server's callback cursor. Tapping a
 * buyer shows the lucky numbers they bought.
 */
public class YyscGoodsParticipatesActivity extends Activity implements View.OnClickListener {
    /**
     * Every request here is queued with this tag, and onDestroy cancels by the same tag.
     */
    private static final String TAG = "[YYSC-Participates]";

    private int goodsRoundId;
    /**
     * Starts empty for the first query. Each successful reply replaces it with the reply's
     * callback value, and a null or empty value ends paging.
     */
    private String callbackReturn = "";
    /**
     * This is the same list the adapter reads, and the list has no header, so a row's position is
     * also its index here.
     */
    private LinkedList<JSONObject> dataParticipates = new LinkedList<>();
    private ParticipatesAdapter adapterParticipates;
    private TextView tvMore;

    /**
     * Formats each row's time value, read as epoch milliseconds, in the device's default time
     * zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when missing, and a 0 round id is still sent as is.
        goodsRoundId = getIntent().getIntExtra("goods_round_id", 0);
        int goodsRound = getIntent().getIntExtra("goods_round", 0);
        setContentView(R.layout.layout_yysc_participates);

        ((TextView) findViewById(R.id.tv_yysc_page_title)).setText("第" + goodsRound + "期参与记录");
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_yysc_page_back);
        btnBack.setOnClickListener(this);
        tvMore = (TextView) findViewById(R.id.tv_yysc_more);
        tvMore.setOnClickListener(this);

        ListView lvParticipates = (ListView) findViewById(R.id.lv_yysc_participates);
        adapterParticipates = new ParticipatesAdapter(this);
        lvParticipates.setAdapter(adapterParticipates);
        lvParticipates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog gets the row's lucky_codes string exactly as the row holds it.
                String codes = JSONUtil.getString(dataParticipates.get(position), "lucky_codes");
                new YyscLuckyNumberDialog(YyscGoodsParticipatesActivity.this, codes).show();
            }
        });

        queryParticipates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharearnApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yysc_page_back) {
            finish();
        } else if (v.getId() == R.id.tv_yysc_more) {
            queryParticipates();
        }
    }

    /**
     * Sends the stored open id (empty if none is saved), the round id, the current cursor and the
     * app version code.
     */
    private void queryParticipates() {
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getYyscProductParticipatesParams(strOpenId, goodsRoundId,
                callbackReturn, Integer.toString(AndroidUtil.getVersion(this)));
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://server.example/yiyuan.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonEntity) {
                        L.i(TAG, "onResponse" + jsonEntity.toString());
                        // If result is not 0, the rows, cursor and more link all stay as they
                        // were.
                        if (JSONUtil.getInt(jsonEntity, "result") != 0) {
                            return;
                        }
                        callbackReturn = JSONUtil.getString(jsonEntity, "callback");
                        // Rows are appended and never replaced, so two pages of 20 give 40 rows.
                        for (JSONObject data : JSONUtil.getJSONArray2(jsonEntity, "data")) {
                            dataParticipates.addLast(data);
                        }
                        tvMore.setVisibility(callbackReturn == null || "".equals(callbackReturn) ? View.GONE : View.VISIBLE);
                        adapterParticipates.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the cursor is unchanged, so tapping more asks for the
                // same page again.
                L.w(TAG, "onErrorResponse" + volleyError.toString());
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }

    private class ParticipatesAdapter extends RowsAdapter<JSONObject> {
        ParticipatesAdapter(Context context) {
            // Reuses the prize-owner row layout, filling its head image, nickname, portion count,
            // time and lucky numbers from each buyer.
            super(context, dataParticipates, R.layout.layout_yysc_item_prize_owner);
        }

        @Override
        void bind(View convertView, JSONObject data) {
            NetworkImageView imgHead = (NetworkImageView) convertView.findViewById(R.id.img_yysc_winner_head);
            imgHead.setImageUrl(JSONUtil.getString(data, "wx_headimg"), SharearnApplication.getInstance().getVolleyImageLoader());
            ((TextView) convertView.findViewById(R.id.tv_yysc_winner_goods)).setText(JSONUtil.getString(data, "wx_nickname"));
            ((TextView) convertView.findViewById(R.id.tv_yysc_winner_portion)).setText(Integer.toString(JSONUtil.getInt(data, "count")));
            ((TextView) convertView.findViewById(R.id.tv_yysc_goods_time)).setText(sdf.format(new Date(JSONUtil.getLong(data, "time"))));
            ((TextView) convertView.findViewById(R.id.tv_yysc_lucky_number)).setText(JSONUtil.getString(data, "lucky_codes"));
        }
    }
}
