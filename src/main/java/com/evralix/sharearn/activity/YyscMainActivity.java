/*
 * Lists the goods whose current rounds are on sale and runs a purchase through WeChat Pay. A row's
 * buy button calls buy, and the payment dialog answers through mHandler. placeOrder then asks the
 * server for an order, and its reply fills paymentBean before the pay call. A later handler
 * message runs verifyPayment, which shows the lucky numbers bought and reloads the list.
 * productToBuy and paymentBean carry state between these steps, so each step relies on the one
 * before it.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.dialog.YyscLuckyNumberDialog;
import com.evralix.sharearn.dialog.YyscPaymentDialog;
import com.evralix.sharearn.dialog.YyscTipsDialog;
import com.evralix.sharearn.model.OrderPaymentStatusBean;
import com.evralix.sharearn.model.YyscProductBean;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.util.WechatPayUtils;
import com.evralix.sharearn.wxapi.WXPayEntryActivity;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一元商城: the goods in play (cmd 12), each in its current round. A user buys lucky numbers of a
 * round (cmd 3, paid through WeChat Pay and verified by the server); a round's buyers and a
 * good's past rounds open from the list.
 */
public class YyscMainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "[YYSC-Main]";
    private static final String URL_YYSC = "http://server.example/yiyuan.jsp";
    private static final String URL_PAYMENT_VERIFY = "http://server.example/pay_order_verify.jsp";

    /**
     * ProductsAdapter reads this same list, so queryProducts clears and refills it in place.
     */
    private LinkedList<YyscProductBean> dataProducts = new LinkedList<>();
    private ProductsAdapter adapterProducts;
    /**
     * buy sets this just before opening the payment dialog, and it is read when the dialog's
     * message arrives; a later buy tap overwrites it.
     */
    private YyscProductBean productToBuy;
    /**
     * Filled from a result-3 order reply; both the pay call and verifyPayment read it.
     */
    private OrderPaymentStatusBean paymentBean;

    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * show toasts and start requests. The payment dialog gets this handler, and placeOrder hands
     * it to WXPayEntryActivity. This class never sends 17410 or 17411 itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // WeChat Pay chosen in YyscPaymentDialog
                case 24576:
                    placeOrder(productToBuy);
                    break;
                // call wechat pay
                case 17409:
                    WechatPayUtils.pay(paymentBean);
                    break;
                // verify transaction
                case 17410:
                    verifyPayment();
                    break;
                // cancelled in WeChat
                case 17411:
                    // A cancel in WeChat ends with the same toast as a refused order or a failed
                    // verification.
                    sendMessage(obtainMessage(17154));
                    break;
                case 17154:
                    Toast.makeText(YyscMainActivity.this, "请重新购买", Toast.LENGTH_SHORT).show();
                    break;
                case 17155:
                    Toast.makeText(YyscMainActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An order or its verification failed to reach the server.
     */
    private Response.ErrorListener onOrderError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            L.e(TAG, "onErrorResponse" + volleyError.toString());
            // placeOrder and verifyPayment share this listener, so any network failure in either
            // ends in the same server-error toast.
            mHandler.sendEmptyMessage(17155);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yysc_main);

        ((TextView) findViewById(R.id.tv_yysc_page_title)).setText("一元商城");
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_yysc_page_back);
        btnBack.setOnClickListener(this);
        ImageButton btnOption = (ImageButton) findViewById(R.id.btn_yysc_page_option);
        btnOption.setOnClickListener(this);

        ListView lvProducts = (ListView) findViewById(R.id.lv_yysc_goods);
        adapterProducts = new ProductsAdapter(this);
        lvProducts.setAdapter(adapterProducts);
        lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras keys set here must match the ones YyscGoodsParticipatesActivity reads
                // in onCreate.
                YyscProductBean bean = dataProducts.get(position);
                Intent intentParti = new Intent(YyscMainActivity.this, YyscGoodsParticipatesActivity.class);
                intentParti.putExtra("goods_round_id", bean.getmGoodsRoundId());
                intentParti.putExtra("goods_round", bean.getmRound());
                startActivity(intentParti);
            }
        });

        queryProducts();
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
        } else if (v.getId() == R.id.btn_yysc_page_option) {
            new YyscTipsDialog(this).show();
        }
    }

    /**
     * Returns an empty string when no open id is stored; buy treats that as not bound.
     */
    private String getOpenId() {
        return SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
    }

    private void queryProducts() {
        Map<String, String> reqParams = SharearnRequestUtils.getYyscProductParams(getOpenId(),
                Integer.toString(AndroidUtil.getVersion(this)));
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, URL_YYSC, reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonEntity) {
                        L.i(TAG, "onResponse" + jsonEntity.toString());
                        // A non-zero result leaves the current list as it is; only a successful
                        // reply clears and rebuilds it.
                        if (JSONUtil.getInt(jsonEntity, "result") != 0) {
                            return;
                        }
                        dataProducts.clear();
                        JSONObject[] dataArray = JSONUtil.getJSONArray2(jsonEntity, "data");
                        for (JSONObject data : dataArray) {
                            YyscProductBean bean = new YyscProductBean(JSONUtil.getInt(data, "goods_id"),
                                    JSONUtil.getString(data, "goods_name"), JSONUtil.getString(data, "url_img"),
                                    JSONUtil.getString(data, "url_detail"), JSONUtil.getInt(data, "goods_round_id"),
                                    JSONUtil.getInt(data, "goods_round"), JSONUtil.getInt(data, "status"));
                            // The same entry holds the selling figures: rows show portion_sold
                            // against portion_total, and an order buys portion_default portions.
                            bean.setSellingInfor(JSONUtil.getInt(data, "portion_total"), JSONUtil.getInt(data, "portion_minimal"),
                                    JSONUtil.getInt(data, "portion_default"), JSONUtil.getInt(data, "portion_step"),
                                    JSONUtil.getInt(data, "portion_sold"));
                            dataProducts.add(bean);
                        }
                        adapterProducts.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                // Timeouts get their own message; every other failure shows the generic
                // server-error text.
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(YyscMainActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(YyscMainActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }

    private void buy(YyscProductBean bean) {
        // An empty open id stops the purchase and opens the bind dialog, leaving productToBuy
        // unchanged.
        if ("".equals(getOpenId())) {
            new BindWechatDialog(this).show();
            return;
        }
        productToBuy = bean;
        // The dialog reports back only through mHandler, and placeOrder runs when that message
        // arrives, using the productToBuy set just above.
        new YyscPaymentDialog(this, mHandler).show();
    }

    private void placeOrder(YyscProductBean bean) {
        // Orders the product's default portion count in its current round; a default of 1 buys a
        // single portion.
        Map<String, String> reqParams = SharearnRequestUtils.getBuyLuckyNoParamsyysc(getOpenId(), bean.getmGoodsRoundId(),
                bean.getmPortionDefault());
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, URL_YYSC, reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.i(TAG, "onResponse" + jsonObject.toString());
                        int result = JSONUtil.getInt(jsonObject, "result");
                        // Result 3 carries a prepared WeChat order, 2 means the round sold out,
                        // and any other value shows the buy-again toast.
                        if (result == 3) {
                            paymentBean = new OrderPaymentStatusBean(JSONUtil.getString(jsonObject, "product_order_id"),
                                    JSONUtil.getString(jsonObject, "trade_order_id"), JSONUtil.getString(jsonObject, "out_trade_no"),
                                    JSONUtil.getString(jsonObject, "prepare_order_id"), JSONUtil.getString(jsonObject, "app_id"),
                                    JSONUtil.getString(jsonObject, "mch_id"));
                            // The handler goes to WXPayEntryActivity before paying starts. The pay
                            // message is sent only after paymentBean is set, because the pay call
                            // reads it.
                            WXPayEntryActivity.orderingHandler = mHandler;
                            mHandler.sendEmptyMessage(17409);
                        } else if (result == 2) {
                            Toast.makeText(YyscMainActivity.this, "本期已售完，请参与下一期", Toast.LENGTH_SHORT).show();
                            // The list is reloaded so the row shows the round now on sale.
                            queryProducts();
                        } else {
                            mHandler.sendEmptyMessage(17154);
                        }
                    }
                }, onOrderError);
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }

    private void verifyPayment() {
        // Reads paymentBean, so this must run only after a result-3 order reply has set it. It
        // sends the out trade number with the package name and version code.
        Map<String, String> reqParams = SharearnRequestUtils.getPaymentVerifyParamsyysc(AndroidUtil.getPackageName(this),
                paymentBean.getmOutTradeNo(), Integer.toString(AndroidUtil.getVersion(this)));
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, URL_PAYMENT_VERIFY, reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.i(TAG, "onResponse" + jsonObject.toString());
                        if (JSONUtil.getInt(jsonObject, "result") == 0) {
                            new YyscLuckyNumberDialog(YyscMainActivity.this, JSONUtil.getString(jsonObject, "lucky_codes")).show();
                            // Reloading after success makes the sold counts include this purchase.
                            queryProducts();
                        } else {
                            mHandler.sendEmptyMessage(17154);
                        }
                    }
                }, onOrderError);
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }

    private class ProductsAdapter extends RowsAdapter<YyscProductBean> {
        ProductsAdapter(Context context) {
            super(context, dataProducts, R.layout.layout_yysc_item_goods);
        }

        @Override
        void bind(View convertView, final YyscProductBean bean) {
            NetworkImageView imgGoods = (NetworkImageView) convertView.findViewById(R.id.img_yysc_goods);
            // The default image is set before the URL, so a recycled row shows the placeholder
            // rather than the previous goods' picture while loading.
            imgGoods.setDefaultImageResId(R.mipmap.img_task_default);
            imgGoods.setImageUrl(bean.getmUrlImg(), SharearnApplication.getInstance().getVolleyImageLoader());
            ((TextView) convertView.findViewById(R.id.tv_yysc_goods_name)).setText(bean.getmGoodsName());
            ((TextView) convertView.findViewById(R.id.tv_yysc_goods_round)).setText("第" + bean.getmRound() + "期");
            ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progress_yysc_goods);
            // The bar's maximum is the total portion count and its progress the sold count, so 30
            // sold of 100 fills 30% and the text reads 已售30/共100份.
            progress.setMax(bean.getmPortionTotal());
            progress.setProgress(bean.getmPortionSold());
            ((TextView) convertView.findViewById(R.id.tv_yysc_goods_portion)).setText(
                    "已售" + bean.getmPortionSold() + "/共" + bean.getmPortionTotal() + "份");
            // Listeners are set again on every bind because rows are recycled. Each one captures
            // this call's bean, so a tap acts on the item the row now shows.
            convertView.findViewById(R.id.btn_yysc_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(bean);
                }
            });
            convertView.findViewById(R.id.btn_yysc_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentHistory = new Intent(YyscMainActivity.this, YyscWinnerHistoryActivity.class);
                    // The history screen gets only the goods id, not a round id.
                    intentHistory.putExtra("goods_id", bean.getmGoodsId());
                    startActivity(intentHistory);
                }
            });
        }
    }
}
