/*
 * Shows one exchangeable good passed in under `EXTRA_GOOD`, compares the user's gold with its
 * price, and lets the user place an order for it. A recipient is gathered from
 * `AddressFillingActivity` under request code 0xFE, and the result is shown through
 * `fillRecipient`. Once a recipient exists and gold suffices, the exchange button submits the
 * order through `ApiRepository`; a successful reply deducts the price locally and posts a
 * `CashAndGoldEvent`.
 */
package com.evralix.sharearn.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.bean.ExchangeGood;
import com.evralix.sharearn.api.bean.ExpressRecipient;
import com.evralix.sharearn.api.resp.SubmitExchangeGoodsResp;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.ggk.CashAndGoldEvent;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class ExchangeGoodActivity extends BaseActivity {
    private static final int REQUEST_CODE_ADDRESS = 0xFE;

    @BindView(R.id.goods_poster_big)
    ImageView goodsPosterBig;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_summary)
    TextView goodsSummary;
    @BindView(R.id.goods_price)
    NumberTextView goodsPrice;
    @BindView(R.id.goods_express)
    TextView goodsExpress;
    @BindView(R.id.goods_detail)
    TextView goodsDetail;
    @BindView(R.id.goods_recipient)
    TextView goodsRecipient;
    @BindView(R.id.goods_exchange)
    TextView goodsExchange;
    /**
     * Groups thousands; for example 12500 is shown as 12,500.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#,###");
    private ExchangeGood good;
    private ExpressRecipient recipient;

    /**
     * A null context is ignored. The good travels as a serializable extra that `onSetup` reads
     * back.
     */
    public static void start(Context context, ExchangeGood good) {
        if (context == null) return;
        Intent it = new Intent(context, ExchangeGoodActivity.class);
        it.putExtra("EXTRA_GOOD", good);
        context.startActivity(it);
    }

    /**
     * Needs a non-null `recipient`. It also switches the button to the submit label and active
     * background, whatever the gold balance; the click handler still checks gold.
     */
    private void fillRecipient() {
        String content = String.format("收货人：%s\n联系电话：%s\n详细地址：%s",
                recipient.name,
                recipient.mobile,
                recipient.address);
        goodsRecipient.setText(content);
        goodsExchange.setText("提交订单");
        goodsExchange.setBackground(getDrawable(R.drawable.exchange_btn_selector));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_good;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        // `initViews` dereferences `good`, so the activity must be started with this extra, for
        // example through `start`.
        good = (ExchangeGood) getIntent().getSerializableExtra("EXTRA_GOOD");
    }

    @Override
    protected void initViews() {
        super.initViews();
        Glide.with(this).load(good.coverUrlBig).into(goodsPosterBig);
        goodsName.setText(good.name);
        goodsSummary.setText(good.summary);
        goodsPrice.setText(priceFormat.format(good.price));
        // For virtual goods the delivery fee row is hidden.
        if (good.type == ExchangeGood.TYPE_VIRTUAL) {
            goodsExpress.setVisibility(View.GONE);
            goodsExpress.setText("无");
        } else
            goodsExpress.setText(
                    String.format("运费%d元", good.priceExpress / 100)
            );
        goodsDetail.setText(good.detail);
        // Only the label and background change here; the view stays clickable, so `onUserAction`
        // repeats the gold check.
        if (SEApplication.getGold() >= good.price) {
            goodsExchange.setText("立即兑换");
            goodsExchange.setBackground(getDrawable(R.drawable.exchange_btn_selector));
        } else {
            goodsExchange.setText("金币不足");
            goodsExchange.setBackground(getDrawable(R.drawable.rr_color_disable));
        }
        // `recipient` is still null at first creation, since it is only set from an activity
        // result.
        if (recipient != null)
            fillRecipient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // `AddressFillingActivity` returns `RESULT_OK` only together with an intent carrying
            // `EXTRA_RECIPIENT`, so `data` is expected to be non-null here.
            recipient = (ExpressRecipient) data.getExtras().getSerializable("EXTRA_RECIPIENT");
            if (recipient != null)
                fillRecipient();
        }
    }

    @OnClick(R.id.page_back)
    public void pageBack() {
        onBackPressed();
    }

    @OnClick({R.id.goods_exchange, R.id.goods_recipient_edit})
    public void onUserAction(View view) {
        if (view.getId() == R.id.goods_recipient_edit ||
                view.getId() == R.id.goods_exchange) {
            if (view.getId() == R.id.goods_exchange) {
                // Short gold blocks the order before any recipient step.
                if (SEApplication.getGold() < good.price) {
                    ToastHelper.showShortAtBottom("赚够金币即可兑换");
                    return;
                }
                if (recipient != null) {
                    // Coins are deducted locally only when response.isSuccessful() and resp.flag are both
                    // true. Any success callback finishes the page, but onFailure leaves it open.
                    ApiRepository.submitOrder(good.id, recipient, new TypedCallback<SubmitExchangeGoodsResp>() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            ToastHelper.showShortAtBottom("订单提交失败，请检查网络后重试");

                        }

                        @Override
                        public void onSuccess(Response response, SubmitExchangeGoodsResp resp) {
                            if (response.isSuccessful() &&
                                    resp.flag) {
                                SEApplication.deductCoins(good.price);
                                // The event is posted after the local deduction, so it follows the
                                // balance change.
                                EventBus.getDefault().post(new CashAndGoldEvent());
                                ToastHelper.showShortAtBottom("订单已提交，可在兑换记录中查看");
                            } else {
                                ToastHelper.showShortAtBottom("订单提交失败，请稍后重试");
                            }
                            finish();
                        }
                    });
                } else {
                    // With no recipient yet, the first tap on the exchange button collects one
                    // instead of submitting; a second tap after returning submits.
                    Intent intent = new Intent(this, AddressFillingActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                }
            } else {
                Intent intent = new Intent(this, AddressFillingActivity.class);
                // Passes the current recipient, which may be null, so the form is prefilled only
                // when one already exists.
                intent.putExtra("EXTRA_RECIPIENT", recipient);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
            }
        }
    }
}
