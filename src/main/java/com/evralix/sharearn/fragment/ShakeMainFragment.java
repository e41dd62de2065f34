/*
 * Runs the shake screen: the accelerometer detects a shake, a shake request goes to the server,
 * and the returned reward and remaining count are shown. It also shows the latest lucky winner,
 * and it runs a VIP purchase through the WeChat pay SDK. Every network reply and dialog action is
 * funnelled into mHandler as a message code, so all UI changes happen on the main thread. The
 * sensor listener is registered in onResume, dropped after each detected shake, and registered
 * again only after a successful shake or the next onResume. MyConfig holds the shared
 * user_shake_left count and config, which several requests refresh.
 */
package com.evralix.sharearn.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evralix.sharearn.MyConfig;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.ShakeGiftDialog;
import com.evralix.sharearn.model.OrderPaymentStatusBean;
import com.evralix.sharearn.model.ShakeLuckyBean2;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MD5;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 摇一摇界面
 */
public class ShakeMainFragment extends Fragment implements SensorEventListener {

    private static final String TAG = "[SE-ShakeFrag]";

    /**
     * Message codes for mHandler; ShakeGiftDialog is also handed mHandler, so it can post these
     * codes too.
     */
    public static final int MSG_SHAKE_CONFIG_QUERY = 0;
    public static final int MSG_SHAKE_BY_USER = 1;
    public static final int MSG_SHAKE_EXCHANGE_REQUEST = 16;
    public static final int MSG_SHAKE_UPGRADE = 32;


    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * Sound ids returned by SoundPool.load; they are valid only for the SoundPool built in the
     * same onResume.
     */
    private int shakeId;
    private int shakeWinId;
    private SoundPool soundPool;
    /**
     * The dialog currently shown, if any; onResume checks whether it is showing before it starts
     * listening for shakes again.
     */
    private ShakeGiftDialog shakeGiftDialog;
    /**
     * Most recent lucky winner from the config reply; it stays null until the first successful
     * config query.
     */
    private ShakeLuckyBean2 luckyPrize = null;


    @BindView(R.id.img_shake_bg)
    ImageView imgShakeBg;

    @BindView(R.id.img_shake_lights)
    ImageView imgShakeLights;

    @BindView(R.id.img_shake_hand)
    ImageView imgShakeHand;

    @BindView(R.id.tv_shake_left)
    TextView tvShakeLeft;

    @BindView(R.id.rl_shake_lucky)
    ViewGroup rlShakeLucky;

    @BindView(R.id.tv_shake_lucky_title)
    TextView tvLuckyTitle;

    @BindView(R.id.img_shake_lucky_head)
    NetworkImageView imgLuckyHead;

    @BindView(R.id.tv_shake_lucky_name)
    TextView tvLuckyUser;

    @BindView(R.id.tv_shake_lucky_info)
    TextView tvluckyInfo;

    @BindView(R.id.img_shake_lucky_prize)
    NetworkImageView imgLuckyPrize;


    //支付相关
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(SharearnApplication.getInstance().getApplicationContext(), null);
    Map<String,String> resultunifiedorder;
    /**
     * Collects the sign strings and signatures built in genAppSign and genPayReq; it is only
     * appended to, never reset.
     */
    StringBuffer sb=new StringBuffer();
    /**
     * One PayReq reused for every purchase; genPayReq overwrites its fields before each
     * sendPayReq.
     */
    PayReq req = new PayReq();
    private AlertDialog progressDialog;
    private TextView tvProgressInfo;
    /**
     * Order data from the last placeVIPOrder reply with result 3; codes 17409 and 17410 read it,
     * so it must be set before either arrives.
     */
    OrderPaymentStatusBean paymentBean;

    /**
     * Formats the winner timestamp; format() on a long treats it as epoch milliseconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Main-thread dispatcher for shake, exchange and payment steps; network callbacks post here
     * instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHAKE_CONFIG_QUERY:
                    queryShakeConfig();
                    break;
                case MSG_SHAKE_BY_USER:
                    shakeByUser();
                    break;
                case MSG_SHAKE_EXCHANGE_REQUEST:
                    exchangeShakeChance();
                    break;
                // Starts a purchase. orderingHandler is set first so that WXPayEntryActivity can
                // post payment-result codes back into this handler.
                case MSG_SHAKE_UPGRADE:
                    showProgressBar();
                    WXPayEntryActivity.orderingHandler = this;
                    placeVIPOrder();
                    break;
                // These three outcome codes all close the progress dialog from showProgressBar and
                // then show a toast.
                case 17153: // order success
                    hideProgressBar();
                    Toast.makeText(getContext(), "恭喜您成为摇一摇VIP", Toast.LENGTH_SHORT).show();
                    break;
                case 17154: // order failed
                    hideProgressBar();
                    Toast.makeText(getContext(), "请重新购买", Toast.LENGTH_SHORT).show();
                    break;
                case 17155: // server error
                    hideProgressBar();
                    Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                    break;
                // Relies on paymentBean and tvProgressInfo being set already, by placeVIPOrder's
                // reply and showProgressBar; msg.obj is ignored here.
                case 17409: // call wx pay
                    tvProgressInfo.setText(getString(R.string.payment_call_wxpay));
                    // Signing has to finish before sendPayReq, because sendPayReq sends the shared
                    // req as it stands.
                    genPayReq(paymentBean);//prepare for signature
                    sendPayReq();
                    break;

                // Asks the server to confirm the order; verifyPaymentStatus dereferences
                // paymentBean, so a purchase must already have reached code 17409.
                case 17410: // verify payment
                    tvProgressInfo.setText(getString(R.string.payment_verify_order));
                    verifyPaymentStatus();
                    break;
                // Posted as a plain failure, so it ends exactly like code 17154.
                case 17411:
                    sendMessage(obtainMessage(17154));
                    break;
            }
        }
    };

    /**
     * Inflates the layout, binds views with ButterKnife, gets the sensor and vibrator services,
     * and registers the app id with the pay API. The sensor listener is not registered here but in
     * onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView ...");
        View view = inflater.inflate(R.layout.layout_fragment_shake, container, false);
        ButterKnife.bind(this, view);

        //获取系统传感器服务
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        return view;
    }

    /**
     * On every resume, starts the light rotation, builds a new SoundPool with both sounds loaded,
     * and refreshes the config and remaining-shake count from the server.
     */
    @Override
    public void onResume() {
        L.i(TAG, "onResume ...");
        super.onResume();

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_img_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        // The hasStarted check keeps a freshly loaded animation from restarting; clearAnimation
        // removes the one left from an earlier resume.
        if (anim != null && imgShakeLights != null && !anim.hasStarted()) {
            imgShakeLights.clearAnimation();
            imgShakeLights.startAnimation(anim);
        }

        // While a gift dialog is still on screen, shakes are not listened for, so a shake cannot
        // start a second draw behind the dialog.
        if (shakeGiftDialog == null || (shakeGiftDialog != null && !shakeGiftDialog.isShowing())) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Up to 10 simultaneous streams; shake_sound_male is played on each detected shake.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        shakeId = soundPool.load(getContext(), R.raw.shake_sound_male, 0);
        shakeWinId = soundPool.load(getContext(), R.raw.shake_match, 0);

        // The server count, not a locally kept one, decides whether the next shake is allowed.
        queryShakeConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops shake detection while the fragment is in the background.
        sensorManager.unregisterListener(this);
        // Every request in this class is queued with the tag "", so this passes that same tag to
        // cancel them.
        SharearnApplication.getInstance().cancelPendingRequests("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy...");
    }

    /**
     * Tapping the lucky-winner panel opens ShakeGiftDialog with mode 1 and amount 0; the dialog
     * gets mHandler so its buttons can post the exchange or upgrade codes.
     */
    @OnClick(R.id.rl_shake_lucky)
    public void joinShakeVip() {
        shakeGiftDialog = new ShakeGiftDialog(getContext(), 1, 0, mHandler);
        shakeGiftDialog.show();
    }

    /**
     * Posts the user's open id, taken from preferences and "" when missing. The reply refreshes
     * MyConfig and replaces luckyPrize, then updateShakeLeft redraws the counts and the winner
     * panel.
     */
    private void queryShakeConfig() {
        SharedPreferences pref = SharearnApplication.getInstance().getSharedPreferences();
        String strOpenId = pref.getString("user_wechat_open_id", "");

        Map<String, String> reqParams = SharearnRequestUtils.getShakeConfigParams(strOpenId);

        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.backend.example/news.jsp",
                reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                L.i(TAG, "onResponse" + jsonObj.toString());
                // MyConfig is updated before updateShakeLeft runs, so the label shows the new
                // user_shake_left.
                JSONObject objConfig = JSONUtil.getJSON(jsonObj, "config");
                MyConfig.getInstance().updateConfig(objConfig);

                JSONObject prizeObj = JSONUtil.getJSON(jsonObj, "prize");
                String strLuckyName = JSONUtil.getString(prizeObj, "wx_nickname");
                String strLuckyPrize = JSONUtil.getString(prizeObj, "prize_name");
                String strHeadUrl = JSONUtil.getString(prizeObj, "url_head");
                String strPrizeUrl = JSONUtil.getString(prizeObj, "prize_url");
                long time = JSONUtil.getLong(prizeObj, "time");
                int shakeNumber = JSONUtil.getInt(prizeObj, "yiy_number");
                // Built on every reply, so after the first success luckyPrize is never null again.
                luckyPrize = new ShakeLuckyBean2(strLuckyName, strLuckyPrize, strHeadUrl, strPrizeUrl, shakeNumber, time);

                updateShakeLeft();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                // Replies can arrive after the fragment is detached; getString and getContext need
                // it attached, so no toast is shown then.
                if (isAdded()) {
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
    }

    /**
     * Redraws from the shared state, and only while attached, since callbacks can come late. The
     * remaining count always comes from MyConfig, and the winner panel is filled only when
     * luckyPrize is set.
     */
    private void updateShakeLeft() {
        if (isAdded()) {
            tvShakeLeft.setText("今日还能摇" + MyConfig.getInstance().user_shake_left + "次");

            if (luckyPrize != null) {
                String strLuckyTitle = "恭喜获得" + luckyPrize.getmPrizeName();
                SpannableString spanTitle = new SpannableString(strLuckyTitle);
                // "恭喜获得" is 4 characters long, so the span from index 4 to the end colors only the
                // prize name.
                spanTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)),
                        4, strLuckyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLuckyTitle.setText(spanTitle);

                tvLuckyUser.setText(luckyPrize.getmLuckyName());

                // With shake number 15 the text starts "第15次摇一摇 ". The span runs from index 1 up
                // to the first "次" (index 3), which colors just "15".
                String strLuckyInfo = "第" + luckyPrize.getmShakeNum() + "次摇一摇 " +
                        sdf.format(luckyPrize.getmTimestamp());
                SpannableString spanInfo = new SpannableString(strLuckyInfo);
                spanInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_normal)),
                        1, strLuckyInfo.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvluckyInfo.setText(spanInfo);

                // 填充世界幸运图片
                imgLuckyHead.setImageUrl(luckyPrize.getmLukcyHead(), SharearnApplication.getInstance().getVolleyImageLoader());
                imgLuckyPrize.setImageUrl(luckyPrize.getmImagePrize(), SharearnApplication.getInstance().getVolleyImageLoader());
                getView().findViewById(R.id.rl_shake_lucky).setVisibility(View.VISIBLE);
            } else {//隐藏幸运用户内容
                // INVISIBLE rather than GONE, so the panel keeps its space until the first config
                // reply fills it.
                getView().findViewById(R.id.rl_shake_lucky).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Spends one shake on the server. Result 0 shows the reward dialog and resumes shake
     * detection. Result 6 retries the request after a server-given delay. Any other result leaves
     * the listener unregistered until the next onResume.
     */
    private void shakeByUser() {
        SharedPreferences pref = SharearnApplication.getInstance().getSharedPreferences();
        String strOpenId = pref.getString("user_wechat_open_id", "");

        Map<String, String> reqParams = SharearnRequestUtils.getShakeParams(strOpenId);

        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.backend.example/news.jsp",
                reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                L.i(TAG, "onResponse" + jsonObj.toString());
                int error = JSONUtil.getInt(jsonObj, "result");
                // The server's user_number overwrites the local count, so onSensorChanged then
                // checks the value after this shake.
                if (error == 0) {
                    int money = JSONUtil.getInt(jsonObj, "money");
                    int leftAmount = JSONUtil.getInt(jsonObj, "user_number");
                    MyConfig.getInstance().user_shake_left = leftAmount;
                    shakeGiftDialog = new ShakeGiftDialog(getContext(), 2, money, mHandler);
                    shakeGiftDialog.show();
                    // Queued rather than called directly, so the config refresh runs after this
                    // callback returns; it also loads the latest lucky winner.
                    mHandler.sendEmptyMessage(MSG_SHAKE_CONFIG_QUERY);
                    // Shake detection stops in onSensorChanged and starts again here, so at most
                    // one shake request is in flight.
                    sensorManager.registerListener(ShakeMainFragment.this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_NORMAL);
                    updateShakeLeft();
                } else if (error == 6) {
                    // shaking too often, retry after the server-given wait
                    int wait = JSONUtil.getInt(jsonObj, "wait");
                    // sendEmptyMessageDelayed takes milliseconds, so a wait of 2000 retries after
                    // two seconds. There is no retry limit while the server keeps answering 6.
                    mHandler.sendEmptyMessageDelayed(MSG_SHAKE_BY_USER, wait);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                if (isAdded()) {
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
    }

    /**
     * Posts a request to exchange for more shakes. Only the config in the reply is used, and it
     * feeds the remaining count shown by updateShakeLeft.
     */
    private void exchangeShakeChance() {
        SharedPreferences pref = SharearnApplication.getInstance().getSharedPreferences();
        String strOpenId = pref.getString("user_wechat_open_id", "");

        Map<String, String> reqParams = SharearnRequestUtils.getExchangeShakeChanceParams(strOpenId);

        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.backend.example/news.jsp",
                reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                L.i(TAG, "onResponse" + jsonObj.toString());
                JSONObject objConfig = JSONUtil.getJSON(jsonObj, "config");
                MyConfig.getInstance().updateConfig(objConfig);

                updateShakeLeft();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                if (!isAdded()) return;
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
    }


    /**
     * Places the VIP order with the stored user id, open id and vip type 8. The server's result
     * picks the next handler code: 0 for success, 1 or 2 for failure, 3 to go to the payment SDK.
     */
    private void placeVIPOrder() {
        SharedPreferences lmPref = SharearnApplication.getInstance().getSharedPreferences();
        String strUserId = lmPref.getString("app_user_id", "");
        String strOpenId = lmPref.getString("user_wechat_open_id", "");
        int vipType = 8;
        Map<String, String> reqParams = SharearnRequestUtils.getVipBuyParams(strUserId, strOpenId, vipType);

        MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, "http://pay.backend.example/pay.jsp",
                reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                L.i(TAG, "onResponse" + jsonObject.toString());
                // Any result other than 0 to 3 posts nothing, so the progress dialog stays open.
                int result = JSONUtil.getInt(jsonObject, "result");

                if (result == 0){
                    L.w(TAG, "should not come here");
                    Message msg = mHandler.obtainMessage(17153);
                    msg.sendToTarget();
                } else if (result == 1 || result == 2) {// payment failed
                    L.w(TAG, "payment failed.");
                    Message msg = mHandler.obtainMessage(17154);
                    msg.sendToTarget();
                } else if (result == 3) {
                    L.i(TAG, "Call wx pay ....");
                    String strProductOrderId = JSONUtil.getString(jsonObject, "product_order_id");
                    String strTradeOrderId = JSONUtil.getString(jsonObject, "trade_order_id");
                    String strPrepareOrderId = JSONUtil.getString(jsonObject, "prepare_order_id");
                    String strOutTradeNo = JSONUtil.getString(jsonObject, "out_trade_no");
                    String strAppId = JSONUtil.getString(jsonObject, "app_id");
                    String strMchId = JSONUtil.getString(jsonObject, "mch_id");

                    // Stored in the field so that the later codes 17409 and 17410 can reach the
                    // same order, including its out_trade_no for verification.
                    paymentBean = new OrderPaymentStatusBean(strProductOrderId, strTradeOrderId, strOutTradeNo,
                            strPrepareOrderId, strAppId, strMchId);
                    Message msg = mHandler.obtainMessage(17409);
                    msg.obj = paymentBean;
                    msg.sendToTarget();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                // When detached no message is posted, so the progress dialog is not closed by this
                // path.
                if (isAdded()) {
                    Message msg = mHandler.obtainMessage(17155);
                    msg.sendToTarget();
                }
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
    }

    /**
     * Checks the order by the out_trade_no saved in paymentBean. Result 0 applies the returned
     * config and posts success; any other result posts failure.
     */
    private void verifyPaymentStatus() {
        Map<String, String> reqParams =  SharearnRequestUtils.getPaymentVerifyParams(paymentBean.getmOutTradeNo());

        MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, "http://pay.backend.example/pay_order_verify.jsp",
                reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                L.i(TAG, "onResponse" + jsonObject.toString());
                int result = JSONUtil.getInt(jsonObject, "result");

                // The config is applied before the success message, so the new VIP state is in
                // MyConfig when the toast shows.
                if (result == 0) {//vip exchange success
                    L.i(TAG, "should not come here");
                    JSONObject configObj = JSONUtil.getJSON(jsonObject, "config");
                    MyConfig.getInstance().updateConfig(configObj);
                    Message msg = mHandler.obtainMessage(17153);
                    msg.sendToTarget();
                } else {// vip exchange failed
                    L.w(TAG,"payment failed.");
                    Message msg = mHandler.obtainMessage(17154);
                    msg.sendToTarget();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                if (isAdded()) {
                    Message msg = mHandler.obtainMessage(17155);
                    msg.sendToTarget();
                }
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
    }


    /**
     * A shake counts when any one axis goes beyond ±12 m/s². At rest, gravity gives about 9.8 on
     * one axis, so real motion is needed. For example, (3, 13.5, 9.8) triggers because |13.5| >
     * 12.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();
        float[] values = sensorEvent.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // One reading over the threshold is enough; there is no time window or count of
            // repeated peaks.
            if ((Math.abs(values[0]) > 12 || Math.abs(values[1]) > 12 || Math.abs(values[2]) > 12)) {
                vibrator.vibrate(500);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_img_shake);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                imgShakeHand.startAnimation(anim);

                soundPool.play(shakeId, 1, 1, 0, 0, 1);
                // Uses the count cached in MyConfig from the last server reply; when it is 0 or
                // less, no request is sent.
                if (MyConfig.getInstance().user_shake_left > 0) {
                    shakeByUser();
                } else {
                    Toast.makeText(getContext(), "今日机会已用完", Toast.LENGTH_SHORT).show();
                }
                // Unregistered on both paths, so later readings during the same shake are ignored.
                // When no shakes are left, detection stays off until the next onResume.
                sensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Builds the purchase progress dialog and keeps tvProgressInfo for later status text; payment
     * codes 17409 and 17410 need it to exist.
     */
    private void showProgressBar() {
        L.i(TAG, "showProgressBar called in onCreate");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_progressbar, null);
        tvProgressInfo = (TextView) view.findViewById(R.id.tv_progress_info);
        tvProgressInfo.setText(getString(R.string.payment_place_order));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        progressDialog = builder.create();
        progressDialog.show();
        // The content view is set after show(), because AlertDialog installs its own content when
        // it is first shown.
        progressDialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.gravity = Gravity.CENTER;
        // The cast applies to density alone, so it is truncated before the multiply: density 2.75
        // gives 2 × 260 = 520 px.
        lp.width = (int) dm.density * 260;
        progressDialog.getWindow().setAttributes(lp);
    }

    /**
     * Safe to reach before any dialog exists, because of the null check; the reference is not
     * cleared after dismiss.
     */
    private void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the shared req from the server's order (app id, merchant id, prepay id), adds a new
     * nonce and a timestamp in seconds, and signs the six fields the SDK sends.
     */
    private void genPayReq(OrderPaymentStatusBean status) {
        req.appId = status.getmAppId();
        req.partnerId = status.getmMchId();
        req.prepayId = status.getmPrepareOrderId();
        // Fixed package value that the pay SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // Added in ascending name order; genAppSign joins them in list order, so this order is
        // part of the signed string.
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The signature is computed last, so it covers the final nonce and timestamp set above.
        req.sign = genAppSign(signParams);
        sb.append("sign\n" + req.sign + "\n\n");
        L.e(TAG, signParams.toString());
    }

    /**
     * Registers the app id from the server reply, which replaces the one registered in
     * onCreateView, and then hands req to the pay SDK. The payment result is not handled here.
     */
    private void sendPayReq() {
        msgApi.registerApp(paymentBean.getmAppId());
        L.e(TAG, req.sign + "-" +req.openId);
        msgApi.sendReq(req);
    }

    /**
     * 生成package参数
     */
    private String genPackageSign(List<NameValuePair> params) {
        // Joins the params as name=value& in list order, appends key= and the API key, and returns
        // the uppercase MD5. It is used to sign the order params in genProductArgs.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WXPAY_API_KEY");


        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        L.e(TAG, "wpay package sign:"+packageSign);
        return packageSign;
    }

    /**
     * 生成App 摇起微信的参数
     */
    private String genAppSign(List<NameValuePair> params) {
        // Same name=value&…key= scheme as genPackageSign, applied to the client-side payment
        // params. It also records the joined string in the sb field.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WXPAY_API_KEY");

        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        L.e(TAG, "wpay app sign:"+appSign);
        return appSign;
    }

    /**
     * Wraps each param as <name>value</name> inside <xml>…</xml>, in list order.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        L.e(TAG, sb.toString());
        return sb.toString();
    }

    /**
     * 生成随机字符串
     */
    private String genNonceStr() {
        // MD5 of a random number in 0..9999 written in decimal, so at most 10000 distinct nonces
        // are possible.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }


    /**
     * Seconds since the epoch, the unit the pay request's timestamp uses.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis()/1000;
    }

    /**
     * MD5 of the current time in milliseconds, so it depends only on that millisecond.
     */
    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(System.currentTimeMillis()).getBytes());
    }

    /**
     * Builds a signed order in XML from fixed merchant fields plus a JSON attach of user id, vip
     * type, IMEI and channel. It returns null if any step throws.
     */
    private String genProductArgs() {

        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();

            xml.append("</xml>");
            // Names are added in ascending order, because genPackageSign signs in list order.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));

            JSONObject attachObj = new JSONObject();
            attachObj.put("user_id", SharearnApplication.getInstance().getSharedPreferences()
                    .getString("app_user_id", ""));
            attachObj.put("vip_type", 8);
            attachObj.put("imei", AndroidUtil.getImei(getContext()));
            attachObj.put("channel", AndroidUtil.getUmengChannel(getContext()));
            packageParams.add(new BasicNameValuePair("attach", attachObj.toString()));

            packageParams.add(new BasicNameValuePair("body", "开通VIP服务"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "http://qhb.backend.example/weixin_pay.jsp"));
            packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            int totalFee = 9900;
            packageParams.add(new BasicNameValuePair("total_fee", Integer.toString(totalFee)));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            // The sign is computed over the list before "sign" itself is added, so the signature
            // does not include itself.
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring =toXml(packageParams);

            return xmlstring;

        } catch (Exception e) {
            // JSONObject.put can throw JSONException; any exception here ends with a log and a
            // null return, so callers must handle null.
            L.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }

    }
}
