/*
 * Shows one exchange record passed in the starting intent: product image, name, summary, price,
 * shipping fee, exchange time and shipping state. initView reads the record that initData stored,
 * so it depends on initData running first. Tapping the shipping line copies the tracking part of
 * expressInfo to the clipboard.
 */
package com.evralix.sharearn.store;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.bean.ExchangeRecord;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.util.ToastHelper;

import java.text.DecimalFormat;

public class ExchangeRecordDetailActivity extends BaseActivity {

    @BindView(R.id.page_title) TextView mTitle;
    @BindView(R.id.goods_poster_big) ImageView goodsPoster;
    @BindView(R.id.goods_name) TextView goodsName;
    @BindView(R.id.goods_summary) TextView goodsSummary;
    @BindView(R.id.goods_price) NumberTextView goodsPrice;
    @BindView(R.id.goods_express_price) TextView goodsExpressPrice;
    @BindView(R.id.exchange_record_time) TextView goodsExchangeTime;
    @BindView(R.id.order_info_express) TextView goodsExpress;

    private ExchangeRecord record;

    private DecimalFormat priceFormat = new DecimalFormat("#,###");

    public static void start(Context context, ExchangeRecord record) {
        if (context == null)
            return;
        Intent intent = new Intent(context, ExchangeRecordDetailActivity.class);
        // The record travels as a Serializable extra under EXTRA_RECORD, the same key that
        // initData reads back.
        intent.putExtra("EXTRA_RECORD", record);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_record_detail;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        record = (ExchangeRecord) getIntent().getExtras().getSerializable("EXTRA_RECORD");
        // A missing record shows an error toast and closes the screen.
        if (record == null) {
            ToastHelper.show("兑换记录有误，请重新查看");
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle.setText("兑换详情");
        Glide.with(this).load(record.product.coverUrlBig).into(goodsPoster);
        goodsName.setText(record.product.name);
        goodsSummary.setText(record.product.summary);
        goodsPrice.setText(priceFormat.format(record.product.price));
        // priceExpress is divided by 100 in whole numbers before formatting, so 1250 shows as 12
        // and 99 shows as 0.
        goodsExpressPrice.setText(String.format("运费%d元", (record.product.priceExpress / 100)));
        goodsExchangeTime.setText(record.createdTime);
        // Status 0 shows a not-shipped text, and status 1 with expressInfo shows that info plus a
        // tap-to-copy hint. Any other status, or status 1 without expressInfo, keeps the layout's
        // own text.
        if (record.status == 0) {
            goodsExpress.setText("未发货");
        } else if (record.status == 1 && record.expressInfo != null) {
            goodsExpress.setText(String.format("%s (点击复制)", record.expressInfo));
        }
    }

    @OnClick(R.id.order_info_express)
    public void onClickExpress() {
        // Copying works whenever expressInfo is present, whatever the status.
        if (record.expressInfo != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            assert clipboard != null;
            // Only the part after the first '-' is the tracking number
            String expressNo = record.expressInfo.substring(record.expressInfo.indexOf('-') + 1, record.expressInfo.length());
            // The copied text is that substring: "X-123" yields "123", and "A-B-C" yields "B-C". A
            // value with no '-' is copied whole, because indexOf returns -1 and the start becomes
            // 0.
            clipboard.setPrimaryClip(ClipData.newPlainText("order_express_no", expressNo));
            ToastHelper.show(String.format("订单号%s已复制，请到快递官网查看订单轨迹详情", expressNo));
        }
    }


    @OnClick(R.id.page_back)
    public void pageBack() {
        onBackPressed();
    }

}
