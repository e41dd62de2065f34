/*
 * Drives a shake-to-win screen: an accelerometer listener detects a hard shake, plays sound,
 * vibration and a split-hand animation, and sends a shake request to the server. The reply opens a
 * prize dialog and refreshes the remaining-shakes count and the latest-winner panel. All server
 * calls are Volley requests added to the application's queue. Their listeners either update the
 * shared Config singleton and the views directly, or post codes to mHandler, which runs follow-up
 * requests, activity launches and the VIP payment steps on the main thread. The sensor listener is
 * registered in onResume and dropped in onPause, in onDestroy and after each detected shake, so
 * one shake sends one request until a response re-registers it.
 */
package com.evralix.sharearn.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.UpgradeVipActivity;
import com.evralix.sharearn.activity.YyscMainActivity;
import com.evralix.sharearn.dialog.ShakeGiftDialog2;
import com.evralix.sharearn.interf.IWXAuthentication;
import com.evralix.sharearn.model.OrderPaymentStatusBean;
import com.evralix.sharearn.model.ShakeLuckyBean2;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.Config;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.util.WechatPayUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * The instance is its own click listener for three views, its own accelerometer listener, and the
 * receiver of the WeChat authentication callbacks onSuccess, onCancel and onFailure near the end.
 */
public class ShakeFragment extends Fragment implements View.OnClickListener, SensorEventListener, IWXAuthentication {
  private static final String TAG = "[LM-Shake]";

  /**
   * Message codes handled by mHandler's switch; each must stay distinct from the payment codes,
   * MSG_LOGIN and TOONEMARK, which share that switch.
   */
  public static final int MSG_SHAKE_CONFIG_QUERY = 0;
  public static final int MSG_SHAKE_BY_USER = 1;
  public static final int MSG_SHAKE_EXCHANGE_REQUEST = 16;
  public static final int MSG_SHAKE_UPGRADE = 32;

  /**
   * Choose the progress dialog's text in showProgressBar; any other value leaves the text from the
   * layout.
   */
  public static final int PROGRESS_TYPE_LOGIN = 0;
  public static final int PROGRESS_TYPE_PAYMENT = 1;
  public static final int PROGRESS_TYPE_WAITING = 2;

  /**
   * Shared-preference keys; an empty stored open id keeps onResume from querying the config.
   */
  private static final String PREF_USER_WECHAT_OPEN_ID = "user_wechat_open_id";
  private static final String PREF_APP_USER_ID = "app_user_id";
  /**
   * The config, shake and exchange requests all post to this one endpoint and differ only in the
   * parameters built by SharearnRequestUtils.
   */
  private static final String URL_SERVER = "http://news.shakeapp.example/news.jsp";
  private static final String URL_PAYMENT = "http://pay.shakeapp.example/pay.jsp";
  private static final String URL_PAYMENT_VERIFY = "http://pay.shakeapp.example/pay_order_verify.jsp";

  /**
   * Payment-step codes for mHandler, kept in a numeric range separate from the shake codes above.
   */
  private static final int MESSAGE_PAYMENT_SUCCESS = 17153;
  private static final int MESSAGE_PAYMENT_FAILED = 17154;
  private static final int MESSAGE_SERVER_ERROR = 17155;
  private static final int MESSAGE_PAYMENT_CALL_WXPAY = 17409;
  private static final int MESSAGE_PAYMENT_VERIFY = 17410;
  private static final int MESSAGE_PAYMENT_CANCEL = 17411;

  private ViewGroup vgHandUp;
  private ViewGroup vgHandDown;
  private ImageView imgSeperatorUp;
  private ImageView imgSeperatorDown;
  private TextView tvShakeLeft;
  private TextView tvLuckyTitle;
  private TextView tvLuckyUser;
  private TextView tvluckyInfo;
  private NetworkImageView imgLuckyHead;
  private NetworkImageView imgLuckyPrize;
  private RelativeLayout luckyShare;		//抽中礼物或红包的分享界面
  private SensorManager sensorManager;
  private Vibrator vibrator;
  private ShakeGiftDialog2 shakeGiftDialog;//抽中礼物或红包的分享界面
  /**
   * Bound to the same rl_shake_lucky view as luckyShare; this reference gets the click listener,
   * while luckyShare is used for visibility.
   */
  private ViewGroup vgShakePrize;
  /**
   * Latest winner from queryShakeConfig; it is null until the first result-0 config reply, and
   * while it is null updateShakeLeft hides the winner panel.
   */
  private ShakeLuckyBean2 luckyPrize;

  private SoundPool soundPool;
  /**
   * Sound ids returned by SoundPool.load and later passed to play.
   */
  private int shakeId;
  private int shakeWinId;

  /**
   * Order ids from placeVIPOrder's result-3 reply; verifyPaymentStatus reads the out_trade_no from
   * it, so verification needs an order to have been placed first.
   */
  private OrderPaymentStatusBean paymentBean;
  /**
   * Holds the most recent dialog from showProgressBar; each call builds a new dialog and replaces
   * this reference, and hideProgressBar dismisses only the dialog stored here.
   */
  private AlertDialog progressDialog;
  /**
   * Text view inside the current progress dialog; the payment handler cases rewrite it, so they
   * expect showProgressBar to have run.
   */
  private TextView tvProgressInfo;
  private ImageView addVip;
  /**
   * Handler code that opens YyscMainActivity.
   */
  private  final int TOONEMARK = 17790;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.layout_fragment_shake1, container, false);

    vgHandUp = (ViewGroup)view.findViewById(R.id.rl_shake_hand_up);
    vgHandDown = (ViewGroup)view.findViewById(R.id.rl_shake_hand_down);
    imgSeperatorUp = (ImageView)view.findViewById(R.id.img_shake_seperator_up);
    imgSeperatorDown = (ImageView)view.findViewById(R.id.img_shake_seperator_down);
    tvShakeLeft = (TextView)view.findViewById(R.id.tv_shake_left);
    tvLuckyTitle = (TextView)view.findViewById(R.id.tv_shake_lucky_title);
    tvLuckyUser = (TextView)view.findViewById(R.id.tv_shake_lucky_name);
    tvluckyInfo = (TextView)view.findViewById(R.id.tv_shake_lucky_info);
    imgLuckyHead = (NetworkImageView)view.findViewById(R.id.img_shake_lucky_head);
    imgLuckyPrize = (NetworkImageView)view.findViewById(R.id.img_shake_lucky_prize);
    imgLuckyPrize.setOnClickListener(this);
    luckyShare = (RelativeLayout)view.findViewById(R.id.rl_shake_lucky);
    vgShakePrize = (ViewGroup)view.findViewById(R.id.rl_shake_lucky);
    vgShakePrize.setOnClickListener(this);

    // Both services come from the host activity, so these lines need the fragment to be attached.
    sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
    vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

    // Allows up to ten simultaneous streams on the system audio stream.
    soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    shakeId = soundPool.load(getActivity(), R.raw.shake_sound_male, 0);
    shakeWinId = soundPool.load(getActivity(), R.raw.shake_match, 0);

    addVip = (ImageView) view.findViewById(R.id.iv_add_vip);
    addVip.setOnClickListener(this);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered again on each resume because onPause, onDestroy and every detected shake
    // unregister it.
    sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

    // The config and winner are fetched only when a WeChat open id is stored.
    if (!SharearnApplication.getInstance().getSharedPreferences().getString(PREF_USER_WECHAT_OPEN_ID, "").equals("")) {
      queryShakeConfig();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    sensorManager.unregisterListener(this);
  }

  /**
   * Loads the user's shake config and the latest winner. Result 0 refreshes Config and the winner
   * panel, result 1 asks the user to bind WeChat, and any other result is ignored.
   */
  private void queryShakeConfig() {
    String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString(PREF_USER_WECHAT_OPEN_ID, "");
    Map<String, String> reqParams = SharearnRequestUtils.getShakeConfigParams(strOpenId);
    MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, URL_SERVER, reqParams, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObj) {
        L.i(TAG, "onResponse" + jsonObj.toString());
        int result = JSONUtil.getInt(jsonObj, "result");
        if (result == 0) {
          JSONObject objConfig = JSONUtil.getJSON(jsonObj, "config");
          // The shared Config singleton is updated from the config object's JSON text before
          // updateShakeLeft reads user_shake_left from it.
          Config.getInstance().update(objConfig.toString(), true);

          JSONObject prizeObj = JSONUtil.getJSON(jsonObj, "prize");
          String strLuckyName = JSONUtil.getString(prizeObj, "wx_nickname");
          String strLuckyPrize = JSONUtil.getString(prizeObj, "prize_name");
          String strHeadUrl = JSONUtil.getString(prizeObj, "url_head");
          String strPrizeUrl = JSONUtil.getString(prizeObj, "prize_url");
          String strPrizeLink = JSONUtil.getString(prizeObj, "prize_link");
          int prizeMoney = JSONUtil.getInt(prizeObj, "prize_money");
          long time = JSONUtil.getLong(prizeObj, "time");
          int shakeNumber = JSONUtil.getInt(prizeObj, "yiy_number");

          // Argument order: nickname, prize name, head url, prize image url, link, shake number,
          // money, time.
          luckyPrize = new ShakeLuckyBean2(strLuckyName, strLuckyPrize, strHeadUrl, strPrizeUrl, strPrizeLink, shakeNumber,prizeMoney, time);
          updateShakeLeft();

        } else if (result == 1) {
          Toast.makeText(getActivity(), "请先绑定微信", Toast.LENGTH_SHORT).show();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        L.e(TAG, "onErrorResponse" + volleyError.toString());
        // The reply can arrive after the fragment is detached; without an activity, getString
        // would throw.
        if (getActivity() == null) {
          return;
        }
        if (volleyError instanceof TimeoutError) {
          Toast.makeText(getActivity(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
        }
      }
    });
    SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
  }

  /**
   * Redraws the remaining-shakes line and, when luckyPrize is set, the winner panel. It touches no
   * views while the fragment is detached.
   */
  private void updateShakeLeft() {
    if (getActivity() != null) {
      String strLeftToday = "今日还能摇" + Config.getInstance().user_shake_left + "次  ";
      SpannableString spanLeft = new SpannableString(strLeftToday);
      // The span starts at index 5, right after the five-character prefix, and ends at the first
      // 次. With 3 left, only the 3 at index 5 is coloured; with 12 left, indices 5 to 7 cover both
      // digits.
      spanLeft.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_normal)), 5, strLeftToday.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvShakeLeft.setText(spanLeft);
      if (luckyPrize != null) {
        // Money is divided by 100 and formatted with df, so 250 shows as 2.50 and 5 as 0.05.
        String strLuckyTitle = "恭喜获得" + luckyPrize.getmPrizeName() + "红包" + df.format(luckyPrize.getmPrizeMoney() / 100.0F) + "元";
        SpannableString spanTitle = new SpannableString(strLuckyTitle);
        // Colours from index 4, after the four-character prefix, up to the first 红包, which
        // highlights the prize name; a prize name that itself contains 红包 would end the span
        // early.
        spanTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 4, strLuckyTitle.indexOf("红包"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLuckyTitle.setText(spanTitle);

        tvLuckyUser.setText(luckyPrize.getmLuckyName());

        // sdf formats the timestamp as epoch milliseconds in year.month.day form; the span from
        // index 1 to the first 次 colours the shake number after the one-character prefix.
        String strLuckyInfo = "第" + luckyPrize.getmShakeNum() + "次摇一摇 " + sdf.format(luckyPrize.getmTimestamp());
        SpannableString spanInfo = new SpannableString(strLuckyInfo);
        spanInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 1, strLuckyInfo.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvluckyInfo.setText(spanInfo);

        // Both images load through the application's shared Volley image loader.
        imgLuckyHead.setImageUrl(luckyPrize.getmLukcyHead(), SharearnApplication.getInstance().getVolleyImageLoader());
        imgLuckyPrize.setImageUrl(luckyPrize.getmImagePrize(), SharearnApplication.getInstance().getVolleyImageLoader());
        luckyShare.setVisibility(View.VISIBLE);
      } else {
        luckyShare.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Sends one shake to the server. Result 0 shows the prize dialog, stores the new count and
   * re-enables detection. Result 6 retries after the server's wait and leaves the progress dialog
   * open. Any other result closes the dialog and re-enables detection.
   */
  private void shakeByUser() {
    final String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString(PREF_USER_WECHAT_OPEN_ID, "");
    L.i(TAG, "onResponse" + "coming");
    Map<String, String> reqParams = SharearnRequestUtils.getShakeParams(strOpenId);
    MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, URL_SERVER, reqParams, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObj) {
        L.i(TAG, "onResponse" + jsonObj.toString());
        int error = JSONUtil.getInt(jsonObj, "result");
        if (error == 0) {
          hideProgressBar();
          int money = JSONUtil.getInt(jsonObj, "money");
          int leftAmount = JSONUtil.getInt(jsonObj, "user_number");
          // The server's user_number replaces the local count, so the next onSensorChanged check
          // uses it.
          Config.getInstance().user_shake_left = leftAmount;

          JSONObject mchObj = JSONUtil.getJSON(jsonObj, "prize");
          String strName = JSONUtil.getString(mchObj, "prize_name");
          String strLogo = JSONUtil.getString(mchObj, "prize_url");
          String strLink = JSONUtil.getString(mchObj, "prize_link");
          // Mode 2 carries the won amount and prize details; mHandler lets the dialog post this
          // fragment's message codes.
          shakeGiftDialog = new ShakeGiftDialog2(getActivity(), 2, money, strName, strLogo, strLink, mHandler);
          shakeGiftDialog.show();
          // The config query is only queued here, so updateShakeLeft below first redraws with the
          // new count, and the winner panel refreshes when the query's reply arrives.
          mHandler.sendEmptyMessage(MSG_SHAKE_CONFIG_QUERY);
          sensorManager.registerListener(ShakeFragment.this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
          updateShakeLeft();
        } else if (error == 6) {
          int wait = JSONUtil.getInt(jsonObj, "wait");
          // wait is a delay in milliseconds; a wait of 0 retries at once, and each further
          // result-6 reply schedules another retry.
          mHandler.sendEmptyMessageDelayed(MSG_SHAKE_BY_USER, wait);
        } else {
          hideProgressBar();
          sensorManager.registerListener(ShakeFragment.this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        L.e(TAG, "onErrorResponse" + volleyError.toString());
        if (getActivity() == null) {
          return;
        }
        if (volleyError instanceof TimeoutError) {
          Toast.makeText(getActivity(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
        }
        // This path closes the dialog but does not register the sensor again, so shaking resumes
        // only at the next onResume.
        hideProgressBar();
      }
    });
    SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
  }

  /**
   * Requests more shake chances. Result 0 refreshes Config and the counter, result 2 shows an
   * insufficient-balance toast, and other results show nothing. Triggered by
   * MSG_SHAKE_EXCHANGE_REQUEST.
   */
  private void exchangeShakeChance() {
    String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString(PREF_USER_WECHAT_OPEN_ID, "");
    Map<String, String> reqParams = SharearnRequestUtils.getExchangeShakeChanceParams(strOpenId);
    L.i(TAG, "onResponse" + "==coming");
    MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, URL_SERVER, reqParams, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObj) {
        L.i(TAG, "onResponse" + "==" + jsonObj.toString());
        int result = JSONUtil.getInt(jsonObj, "result");
        if (result == 0) {
          JSONObject objConfig = JSONUtil.getJSON(jsonObj, "config");
          Config.getInstance().update(objConfig.toString(), true);
          updateShakeLeft();
        } else if (result == 2) {
          Toast.makeText(getActivity(), "余额不足", Toast.LENGTH_SHORT).show();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        L.e(TAG, "onErrorResponse" + "==" + volleyError.toString());
        if (getActivity() == null) {
          return;
        }
        if (volleyError instanceof TimeoutError) {
          Toast.makeText(getActivity(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
        }
      }
    });
    SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
  }

  /**
   * Places an order for VIP id 9 and maps the reply to handler codes: 0 means success, 1 or 2
   * failure, and 3 a WeChat order whose ids go into paymentBean for the MESSAGE_PAYMENT_CALL_WXPAY
   * step. Other results post nothing.
   */
  private void placeVIPOrder() {
    int vipId = 9;
    String strUserId = SharearnApplication.getInstance().getSharedPreferences().getString(PREF_APP_USER_ID, "");
    String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString(PREF_USER_WECHAT_OPEN_ID, "");
    Map<String, String> reqParams = SharearnRequestUtils.getVipBuyParams(strUserId, strOpenId, vipId);
    MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, URL_PAYMENT, reqParams, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObject) {
        L.i(TAG, "onResponse" + jsonObject.toString());
        int result = JSONUtil.getInt(jsonObject, "result");
        if (result == 0) {
          L.w(TAG, "should not come here");
          Message msg = mHandler.obtainMessage(MESSAGE_PAYMENT_SUCCESS);
          msg.sendToTarget();
        } else if (result == 1 || result == 2) {
          L.w(TAG, "payment failed.");
          Message msg = mHandler.obtainMessage(MESSAGE_PAYMENT_FAILED);
          msg.sendToTarget();
        } else if (result == 3) {
          L.i(TAG, "Call wx pay ....");
          String strProductOrderId = JSONUtil.getString(jsonObject, "product_order_id");
          String strTradeOrderId = JSONUtil.getString(jsonObject, "trade_order_id");
          String strPrepareOrderId = JSONUtil.getString(jsonObject, "prepare_order_id");
          String strOutTradeNo = JSONUtil.getString(jsonObject, "out_trade_no");
          String strAppId = JSONUtil.getString(jsonObject,"app_id");
          String strMchId = JSONUtil.getString(jsonObject,"mch_id");
          // The constructor takes the out trade number before the prepare order id, which is the
          // reverse of the order in which they are read above.
          paymentBean = new OrderPaymentStatusBean(strProductOrderId, strTradeOrderId, strOutTradeNo, strPrepareOrderId,strAppId,strMchId);
          Message msg = mHandler.obtainMessage(MESSAGE_PAYMENT_CALL_WXPAY);
          msg.obj = paymentBean;
          msg.sendToTarget();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        L.e(TAG, "onErrorResponse" + volleyError.toString());
        Message msg = mHandler.obtainMessage(MESSAGE_SERVER_ERROR);
        msg.sendToTarget();
      }
    });
    SharearnApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
  }

  /**
   * Confirms a placed order by its out_trade_no, together with the package name and app version.
   * Result 0 applies the returned config and reports success; any other result reports failure.
   * paymentBean must already be set.
   */
  private void verifyPaymentStatus() {
    Map<String, String> reqParams = SharearnRequestUtils.getPaymentVerifyParams2(AndroidUtil.getPackageName(getActivity()), paymentBean.getmOutTradeNo(), "" + AndroidUtil.getVersion(getActivity()));
    MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, URL_PAYMENT_VERIFY, reqParams, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObject) {
        L.i(TAG, "onResponse" + jsonObject.toString());
        int result = JSONUtil.getInt(jsonObject, "result");
        if (result == 0) {
          L.i(TAG, "should not come here");
          // Verify OK, then update user config data.
          JSONObject configObj = JSONUtil.getJSON(jsonObject, "config");
          Config.getInstance().update(configObj.toString(), true);
          // Notify ui for payment result.
          Message msg = mHandler.obtainMessage(MESSAGE_PAYMENT_SUCCESS);
          msg.sendToTarget();
        } else {
          L.w(TAG, "payment failed.");
          Message msg = mHandler.obtainMessage(MESSAGE_PAYMENT_FAILED);
          msg.sendToTarget();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        L.e(TAG, "onErrorResponse" + volleyError.toString());
        Message msg = mHandler.obtainMessage(MESSAGE_SERVER_ERROR);
        msg.sendToTarget();
      }
    });
    SharearnApplication.getInstance().addToRequestQueue(placeOrderRequest, "");
  }

  /**
   * Splits the hand image: the top group slides up and the bottom group slides down, each
   * separator showing only while its animation runs. Both start together because startAnimation
   * returns at once.
   */
  private void startShakeAnimation() {
    // up
    imgSeperatorUp.setVisibility(View.VISIBLE);
    Animation aup = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_view_move_up);
    aup.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Hiding the separator at the end restores the resting look, so the next shake shows it
        // again.
        imgSeperatorUp.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    vgHandUp.startAnimation(aup);

    // down
    imgSeperatorDown.setVisibility(View.VISIBLE);
    Animation adown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_view_move_down);
    adown.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        imgSeperatorDown.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    vgHandDown.startAnimation(adown);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Tapping the winner panel opens the dialog in mode 1 with amount 0.
      case R.id.rl_shake_lucky:
        shakeGiftDialog = new ShakeGiftDialog2(getActivity(), 1, 0, mHandler);
        shakeGiftDialog.show();
        break;
      case R.id.img_shake_lucky_prize:
        // A null or empty link does nothing; otherwise the link opens in whatever app handles
        // ACTION_VIEW for it.
        if(luckyPrize.getmPrizeLink() == null || "".equals(luckyPrize.getmPrizeLink())){
          return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(luckyPrize.getmPrizeLink()));
        startActivity(it);
        break;

      case R.id.iv_add_vip:
        // Logs analytics event lt_11, then opens the same mode-1 dialog as a panel tap.
        MobclickAgent.onEvent(getActivity(), "lt_11");
        shakeGiftDialog = new ShakeGiftDialog2(getActivity(), 1, 0, mHandler);
        shakeGiftDialog.show();
        break;

      default:
        break;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    int sensorType = sensorEvent.sensor.getType();
    float[] values = sensorEvent.values;
    if (sensorType == Sensor.TYPE_ACCELEROMETER) {
      // Any axis beyond 15 m/s² counts as a shake; gravity alone gives about 9.8 on one axis, so a
      // phone at rest does not trigger it.
      if (Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math.abs(values[2]) > 15) {
        vibrator.vibrate(500);//用户摇手机时给出震动提示
        //开始摇手机动画
        if (getActivity() != null) {
          Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_img_shake);
          LinearInterpolator linearInterpolator = new LinearInterpolator();
          shakeAnim.setInterpolator(linearInterpolator);
          startShakeAnimation();
        }

        // Plays the shake sound at full volume on both channels, with priority 0, no loop and
        // normal rate.
        soundPool.play(shakeId, 1, 1, 0, 0, 1);
        // Checks the locally cached count; with 0 left no request is sent and only a toast
        // appears.
        if (Config.getInstance().user_shake_left > 0) {
          // Call the request when sensor changed.
          showProgressBar(ShakeFragment.PROGRESS_TYPE_WAITING);
          shakeByUser();
        } else {
          Toast.makeText(getActivity(), "今日机会已用完", Toast.LENGTH_SHORT).show();
        }
        // Unregistering after each shake stops repeat triggers while the request runs; the shake
        // reply registers the sensor again except on a network error.
        sensorManager.unregisterListener(this);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
  }

  /**
   * Two decimal places with at least one integer digit, so 0.05 keeps its leading zero.
   */
  private DecimalFormat df = new DecimalFormat("##0.00");
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
  /**
   * Bound to the looper of the thread that builds the fragment. Network listeners post codes to
   * it, and it is passed into ShakeGiftDialog2, so shake, login and payment steps all pass through
   * this one switch.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      	case TOONEMARK://一摇首页
        	Intent oneIntent = new Intent(getActivity(),YyscMainActivity.class);
      			startActivity(oneIntent);
      		break;
        case MSG_SHAKE_CONFIG_QUERY:
          queryShakeConfig();
          break;

        case MSG_SHAKE_BY_USER:
          shakeByUser();
          break;

        case MSG_SHAKE_EXCHANGE_REQUEST:
          exchangeShakeChance();
          break;

        case MSG_SHAKE_UPGRADE:

          Intent intent = new Intent(getActivity(), UpgradeVipActivity.class);
          // getActivity() is used without a check, so this code must arrive while the fragment is
          // attached.
          getActivity().startActivity(intent);
          break;

        case MSG_LOGIN:
          showProgressBar(PROGRESS_TYPE_LOGIN);
          // Marks a WeChat login in progress; the callbacks below close the dialog on cancel or
          // failure and query the config on success.
          wxAuthenticating = true;
          break;
        /*******************************支付接口*******************************************/
        case MESSAGE_PAYMENT_FAILED:
          hideProgressBar();
          Toast.makeText(getActivity(), "请重新购买", Toast.LENGTH_SHORT).show();
          break;

        case MESSAGE_SERVER_ERROR:
          hideProgressBar();
          Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
          break;

        case MESSAGE_PAYMENT_CALL_WXPAY:
          // Updates the open progress text, then hands the stored order to WechatPayUtils.pay.
          tvProgressInfo.setText(getString(R.string.payment_call_wxpay));
          WechatPayUtils.pay(paymentBean);
          break;

        case MESSAGE_PAYMENT_VERIFY:
          tvProgressInfo.setText(getString(R.string.payment_verify_order));
          verifyPaymentStatus();
          break;

        case MESSAGE_PAYMENT_CANCEL:
          // A cancel is reported like a failed payment by posting MESSAGE_PAYMENT_FAILED back to
          // this handler.
          sendMessage(obtainMessage(MESSAGE_PAYMENT_FAILED));
          break;

        case MESSAGE_PAYMENT_SUCCESS:
          hideProgressBar();
          Toast.makeText(getActivity(), "恭喜升级会员成功", Toast.LENGTH_SHORT).show();
          break;

        default:
          break;
      }
    }
  };

  /**
   * Builds a new progress dialog with text chosen by type and keeps it in progressDialog and
   * tvProgressInfo for later updates and dismissal.
   */
  private void showProgressBar(int type) {
    L.i(TAG, "showProgressBar called in onCreate");
    View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_progressbar, null);
    tvProgressInfo = (TextView) progressView.findViewById(R.id.tv_progress_info);
    if (type == PROGRESS_TYPE_LOGIN) {
      tvProgressInfo.setText("登录中,请稍候");
    } else if (type == PROGRESS_TYPE_PAYMENT) {
      tvProgressInfo.setText(getString(R.string.payment_place_order));
    } else if (type == PROGRESS_TYPE_WAITING) {
      tvProgressInfo.setText("请稍侯");
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    progressDialog = builder.create();
    progressDialog.show();
    // Note: Following lines should be executed after dialog show(), otherwise it does not work.
    progressDialog.getWindow().setContentView(progressView);
    WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
    // Set dialog width according to screen density
    DisplayMetrics dm = getResources().getDisplayMetrics();
    lp.gravity = Gravity.CENTER;
    // The cast truncates density before multiplying, so a density of 2.75 gives 2 × 260 = 520
    // pixels.
    lp.width = (int)dm.density * 260;
    progressDialog.getWindow().setAttributes(lp);
  }

  /**
   * Does nothing if no dialog has been shown yet.
   */
  private void hideProgressBar() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Set to true by the MSG_LOGIN case.
   */
  private boolean wxAuthenticating = false;
  /**
   * Login code for mHandler, outside both the shake and payment code ranges.
   */
  private final static int MSG_LOGIN = 4098;

  @Override
  public void onSuccess() {
    queryShakeConfig();
  }

  @Override
  public void onCancel() {
    hideProgressBar();
  }

  @Override
  public void onFailure() {
    hideProgressBar();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.e("ondestroy","ondestroy===");
    // Unregisters the sensor again in case the fragment is destroyed while it is still registered.
    sensorManager.unregisterListener(this);
  }


}
