/*
 * Lets the user choose between two VIP tiers and pays for the chosen one through a server order
 * and WeChat Pay. onClick keeps the selection in beSelected and, on buy, shows a progress dialog,
 * publishes mHandler through WXPayEntryActivity.orderingHandler and calls placeVIPOrder. Every
 * network callback reports back by posting a numeric message to mHandler, which updates the dialog
 * or toasts and closes it. The order response fills paymentBean, which the payment call and
 * verifyPaymentStatus then both read, so an order must succeed before verification can run. A
 * successful verification also stores the returned configuration.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.model.OrderPaymentStatusBean;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.Config;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.util.WechatPayUtils;
import com.evralix.sharearn.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONObject;

public class UpgradeVipActivity extends Activity implements View.OnClickListener {

    private LinearLayout llGold,llDiamond;

    private ImageView ivGold,ivDiamond;

    private ImageButton btnPageLeft;

    private RelativeLayout rlTitle;

    private TextView tvTitle,tvGold,tvDiamond;

    private TextView vipTime,vipPrice;

    private Button btnBuy;

    private TextView tvProgressInfo;
    private AlertDialog progressDialog;

    /**
     * Selects the dialog text in showProgressBar; only PROGRESS_TYPE_PAYMENT is used when buying.
     */
    public static final int PROGRESS_TYPE_LOGIN = 0;
    public static final int PROGRESS_TYPE_PAYMENT = 1;
    public static final int PROGRESS_TYPE_WAITING = 2;
    /**
     * Null until placeVIPOrder receives result 3.
     */
    private OrderPaymentStatusBean paymentBean;


    /**
     * All request callbacks funnel through here, so every dialog and toast update happens on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // back button
                case 4097:
                    finish();
                    break;
                // wechat login
                case 4098:
                    showProgressBar(PROGRESS_TYPE_LOGIN);
                    break;

                // order finished
                case 17153:{
                    hideProgressBar();
                    Toast.makeText(UpgradeVipActivity.this, "恭喜升级会员成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                // order error
                case 17155:{
                    hideProgressBar();
                    Toast.makeText(UpgradeVipActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // order replaced
                case 17154:{
                    hideProgressBar();
                    Toast.makeText(UpgradeVipActivity.this, "请重新购买", Toast.LENGTH_SHORT).show();
                    break;
                }
                // call wechat pay
                case 17409:{
                    tvProgressInfo.setText(getString(R.string.payment_call_wxpay));
                    WechatPayUtils.pay(paymentBean);
                    break;
                }
                // verify transaction
                case 17410:{
                    tvProgressInfo.setText(getString(R.string.payment_verify_order));
                    verifyPaymentStatus();
                    break;
                }
                // treated as order replaced
                case 17411:{
                    // Reposted rather than handled inline, so the message and its dismissal
                    // behaviour stay defined in one place, under 17154.
                    sendMessage(obtainMessage(17154));
                    break;
                }


            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_upgrade_vip);
        llGold = (LinearLayout) findViewById(R.id.ll_gold);
        llDiamond = (LinearLayout) findViewById(R.id.ll_diamond);

        ivGold = (ImageView) findViewById(R.id.iv_gold_select);
        ivDiamond = (ImageView) findViewById(R.id.iv_diamond_select);

        btnPageLeft = (ImageButton) findViewById(R.id.btn_page_left);

        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvTitle = (TextView) findViewById(R.id.tv_page_title);

        tvGold = (TextView) findViewById(R.id.tv_balance_gold);
        tvDiamond = (TextView) findViewById(R.id.tv_balance_diamond);

        vipTime = (TextView) findViewById(R.id.tv_vip_time);
        vipPrice = (TextView) findViewById(R.id.tv_vip_price);

        btnBuy = (Button) findViewById(R.id.btn_buy);

        initView();
    }

    private void initView() {


        btnPageLeft.setVisibility(View.VISIBLE);

        rlTitle.setBackgroundColor(getResources().getColor(R.color.lightblue));
        tvTitle.setText("升级会员");

        // Field initializers run at construction, before onCreate, so this assignment replaces the
        // -1 and gold starts out selected, matching the solid icon and price set next.
        beSelected = 0;
        ivGold.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_solid_orange));
        vipPrice.setText("总价：39.90元");

        btnPageLeft.setOnClickListener(this);
        llGold.setOnClickListener(this);
        llDiamond.setOnClickListener(this);


        SpannableString spannableString = new SpannableString("每天0.22元");
        // Span [2, 6) covers the four characters of the amount, e.g. "0.22" in "每天0.22元", and
        // leaves the surrounding text in the default colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accountOrange)),2,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGold.setText(spannableString);

        spannableString = new SpannableString("每天0.33元");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accountOrange)),2,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDiamond.setText(spannableString);

        btnBuy.setOnClickListener(this);

    }

    /**
     * -1 means no tier, 0 gold and 1 diamond; onClick and the buy branch rely on exactly these
     * three values.
     */
    private int beSelected = -1;

    @Override
    public void onClick(View v) {
        // Each tier row toggles: tapping the selected tier clears the selection, and tapping the
        // other tier moves it there. For example, from 0 a tap on diamond sets 1, fills the
        // diamond icon and hollows the gold one.
        switch (v.getId()) {
            case R.id.ll_gold:
                // Coming from -1, no icon is filled, so only the gold icon needs changing.
                if (beSelected == -1) {
                    beSelected = 0;
                    ivGold.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_solid_orange));
                    vipPrice.setText("总价：39.90元");

                } else if (beSelected == 0) {
                    beSelected = -1;
                    ivGold.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_hollow_orange));

                } else {
                    beSelected = 0;
                    vipPrice.setText("总价：39.90元");
                    ivGold.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_solid_orange));
                    ivDiamond.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_hollow_orange));

                }

                break;
            case R.id.ll_diamond:
                if (beSelected == -1) {
                    beSelected = 1;
                    vipPrice.setText("总价：59.90元");
                    ivDiamond.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_solid_orange));

                } else if (beSelected == 0) {
                    beSelected = 1;
                    vipPrice.setText("总价：59.90元");
                    ivGold.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_hollow_orange));
                    ivDiamond.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_solid_orange));


                } else {
                    beSelected = -1;
                    ivDiamond.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circular_hollow_orange));
                }


                break;
            case R.id.btn_buy:
                // Tier 0 is ordered as VIP type 11 and tier 1 as type 12. With nothing selected
                // (-1) the button does nothing.
                if (beSelected == 0){
                    showProgressBar(PROGRESS_TYPE_PAYMENT);
                    // The handler is published before the order is placed, so the static field
                    // already points at this activity when payment begins.
                    WXPayEntryActivity.orderingHandler = mHandler;
                    placeVIPOrder(11);
                }else if (beSelected == 1){
                    showProgressBar(PROGRESS_TYPE_PAYMENT);
                    WXPayEntryActivity.orderingHandler = mHandler;
                    placeVIPOrder(12);
                }

                break;
            case R.id.btn_page_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Reads the user id and open id from shared preferences, with empty defaults. It posts them
     * with vipType through SharearnRequestUtils.getVipBuyParams, and translates the reply into
     * handler messages.
     */
    private void placeVIPOrder(int vipType){

        String strUserId = SharearnApplication.getInstance().getSharedPreferences().getString("app_user_id", "");
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getVipBuyParams(strUserId, strOpenId, vipType);

        MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, "http://pay.app-backend.example/pay.jsp", reqParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int result = JSONUtil.getInt(jsonObject, "result");
                        // 0 is treated as already finished, 1 and 2 as replaced, and 3 as needing
                        // payment. Any other value posts nothing, which leaves the progress dialog
                        // open.
                        if (result == 0) {
                            Message msg = mHandler.obtainMessage(17153);
                            msg.sendToTarget();
                        } else if (result == 1 || result == 2) {
                            Message msg = mHandler.obtainMessage(17154);
                            msg.sendToTarget();
                        } else if (result == 3) {
                            String strProductOrderId = JSONUtil.getString(jsonObject, "product_order_id");
                            String strTradeOrderId = JSONUtil.getString(jsonObject, "trade_order_id");
                            String strPrepareOrderId = JSONUtil.getString(jsonObject, "prepare_order_id");
                            String strOutTradeNo = JSONUtil.getString(jsonObject, "out_trade_no");
                            String strAppId = JSONUtil.getString(jsonObject, "app_id");
                            String strMchId = JSONUtil.getString(jsonObject, "mch_id");
                            // The bean is stored in the field, not only attached to the message,
                            // because the 17409 and 17410 handlers read paymentBean directly.
                            paymentBean = new OrderPaymentStatusBean(strProductOrderId, strTradeOrderId, strOutTradeNo, strPrepareOrderId, strAppId, strMchId);
                            Message msg = mHandler.obtainMessage(17409);
                            msg.obj = paymentBean;
                            msg.sendToTarget();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout, is reported with the same server-error
                // message.
                Message msg = mHandler.obtainMessage(17155);
                msg.sendToTarget();
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
    }


    /**
     * Replaces both tvProgressInfo and progressDialog, so later text updates and hideProgressBar
     * act on this newest dialog.
     */
    private void showProgressBar(int type) {
        View progressView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_progressbar, null);
        tvProgressInfo = (TextView) (progressView.findViewById(R.id.tv_progress_info));
        if (type == PROGRESS_TYPE_LOGIN)
            tvProgressInfo.setText("登录中,请稍候");
        else if (type == PROGRESS_TYPE_PAYMENT)
            tvProgressInfo.setText(getString(R.string.payment_place_order));
        else if (type == PROGRESS_TYPE_WAITING)
            tvProgressInfo.setText("请稍侯");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        progressDialog = builder.create();
        progressDialog.show();
        // The content view has to be set after show(), because AlertDialog builds its own content
        // during show.
        progressDialog.getWindow().setContentView(progressView);

        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        lp.gravity = Gravity.CENTER;
        // Density is truncated before multiplying, e.g. 3.0 gives 780 px and 2.75 gives 520 px.
        lp.width = (int) dm.density * 260;
        progressDialog.getWindow().setAttributes(lp);
    }

    private void hideProgressBar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    /**
     * Sends the package name, the order's out_trade_no and the app version code. paymentBean must
     * be non-null, which holds only after a result-3 order reply.
     */
    private void verifyPaymentStatus(){
        Map<String, String> reqParams = SharearnRequestUtils.getPaymentVerifyParams2(AndroidUtil.getPackageName(this), paymentBean.getmOutTradeNo(), "" + AndroidUtil.getVersion(this));
        MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, "http://pay.app-backend.example/pay_order_verify.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int result = JSONUtil.getInt(jsonObject, "result");
                        if (result == 0) {
                            JSONObject configObj = JSONUtil.getJSON(jsonObject, "config");
                            // The "config" object from the verification reply is passed to
                            // Config.update as a string, together with the flag true.
                            Config.getInstance().update(configObj.toString(), true);
                            Message msg = mHandler.obtainMessage(17153);
                            msg.sendToTarget();
                        } else{
                            Message msg = mHandler.obtainMessage(17154);
                            msg.sendToTarget();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = mHandler.obtainMessage(17155);
                msg.sendToTarget();
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
    }

}
