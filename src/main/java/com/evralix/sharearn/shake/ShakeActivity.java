/*
 * Shake-to-win screen. The accelerometer listener is armed only when the stored last-shake time is
 * more than SHAKE_DURATION milliseconds old; otherwise coolingR counts down once a second in the
 * title and arms the listener when the wait ends. A strong enough reading on any axis runs
 * shakeSuccess, which vibrates, plays a sound, records the time, animates the hands, disarms the
 * sensor, shows the gift dialog and restarts the countdown. Every resume also posts a config
 * request whose prize record fills luckyPrize and the winner panel. onPause disarms the sensor and
 * stops the countdown, and the next resume sets both up again.
 */
package com.evralix.sharearn.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.sign.SignGiftNewDialog;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements SensorEventListener {

    private static final String TAG = "[LM-Shake]";
    /**
     * In milliseconds: 500 * 1000 = 500000 ms, a cooldown of 500 seconds (8 min 20 s) between
     * shakes.
     */
    private static final int SHAKE_DURATION = 500 * 1000;

    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.rl_shake_hand_up)
    ViewGroup vgHandUp;
    @BindView(R.id.rl_shake_hand_down)
    ViewGroup vgHandDown;
    @BindView(R.id.img_shake_seperator_up)
    ImageView imgSeperatorUp;
    @BindView(R.id.img_shake_seperator_down)
    ImageView imgSeperatorDown;
    @BindView(R.id.tv_shake_lucky_title)
    TextView tvLuckyTitle;
    @BindView(R.id.tv_shake_lucky_name)
    TextView tvLuckyUser;
    @BindView(R.id.tv_shake_lucky_info)
    TextView tvluckyInfo;
    @BindView(R.id.img_shake_lucky_head)
    ImageView imgLuckyHead;
    @BindView(R.id.img_shake_lucky_prize)
    ImageView imgLuckyPrize;
    @BindView(R.id.shake_title)
    TextView mShakeTitle;

    private SensorManager sensorManager;
    private SignGiftNewDialog signDialog;
    private Vibrator vibrator;
    private SoundPool soundPool;
    /**
     * Sound ids returned by soundPool.load and passed to play later.
     */
    private int shakeId;
    private int shakeWinId;

    private ShakeLuckyBean luckyPrize;
    /**
     * Always two decimals with at least one integer digit, so 5 hundredths formats as "0.05".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Created with the activity on the main thread, so coolingR runs there and can update the
     * title view.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.act_shake;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Allows up to ten simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        shakeId = soundPool.load(this, R.raw.shake_sound_male, 0);
        shakeWinId = soundPool.load(this, R.raw.shake_match, 0);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black_30));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvPageTitle.setText("摇一摇");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        long ts = BaseApplication.get("shake_last_time", 0L);
        // Example: last shake at 1000000 ms and now 1600000 ms gives 600000 > 500000, so the
        // sensor is armed; at now 1300000 ms the gap of 300000 is too small and the countdown
        // starts instead.
        if (System.currentTimeMillis()-ts>SHAKE_DURATION) {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            // Posted rather than called directly, so the first tick runs after onResume returns;
            // the runnable then re-posts itself.
            mHandler.post(coolingR);
        }

        // Runs on every resume, so the winner panel is reloaded each time the screen comes back.
        queryShakeConfig();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs when the listener was never registered because the cooldown was still active.
        sensorManager.unregisterListener(this);

        // Stops the self-repeating countdown; without this it would keep rescheduling itself while
        // the screen is paused.
        mHandler.removeCallbacks(coolingR);
    }

    // counts down the cooling time, then listens for shakes again
    private Runnable coolingR = new Runnable() {
        @Override
        public void run() {
            long ts = BaseApplication.get("shake_last_time", 0L);
            if (System.currentTimeMillis()-ts<SHAKE_DURATION) {
                // Remaining time is the last shake plus the duration minus now: a shake at 0 and
                // now 200000 ms gives 300000 ms, shown as 300 seconds.
                refreshTimer(Math.abs(ts+SHAKE_DURATION - System.currentTimeMillis()));
                // Re-posts itself every second until the cooldown has passed.
                mHandler.postDelayed(this,1000);
            }else{
                mShakeTitle.setText("用力摇红包");
                //ready to shake
                sensorManager.registerListener(ShakeActivity.this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    };

    private void refreshTimer(long remainTime){
        // Integer division truncates, so 299999 ms shows as 299 seconds.
        mShakeTitle.setText(String.format("摇一摇倒计时:%d秒", remainTime/1000));
    }

    private void queryShakeConfig() {
        Map<String, String> configParams = FvcRequestUtils.getShakeConfigParams("YOUR_PARTNER_ID");
        MyJSONObjectRequest fvcConfigRequest = new MyJSONObjectRequest(Request.Method
                .POST,
                "http://async.example/shake.jsp", configParams,new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {
                // Only result 0 is handled; any other value leaves luckyPrize and the panel
                // unchanged.
                int result  = JSONUtil.getInt(response,"result");
                if (result==0){
                    JSONUtil.getJSON(response,"config");

                    //prize
                    JSONObject prize = JSONUtil.getJSON(response,"prize");
                    String nickName = JSONUtil.getString(prize,"nick_name");
                    String prizeName = JSONUtil.getString(prize,"prize_name");
                    String headUrl = JSONUtil.getString(prize,"url_head");
                    String prizeUrl = JSONUtil.getString(prize,"prize_url");
                    String prizeLink = JSONUtil.getString(prize,"prize_link");
                    // Read as hundredths of the displayed amount; refreshShakeLucky divides it by
                    // 100.
                    int prizeMoney = JSONUtil.getInt(prize,"prize_money");
                    long time = JSONUtil.getLong(prize,"time");
                    int shakeNumber = JSONUtil.getInt(prize,"shaked_count");

                    luckyPrize = new ShakeLuckyBean(nickName,prizeName,headUrl,prizeUrl,prizeLink,
                            shakeNumber,prizeMoney, time);
                    refreshShakeLucky();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(fvcConfigRequest, "");
    }

    private void refreshShakeLucky() {
        if (luckyPrize!=null) {
            // Money is divided by 100 before formatting, so 1234 becomes "12.34".
            String title = "恭喜获得" + luckyPrize.getmPrizeName() + "红包" + df.format(luckyPrize.getmPrizeMoney() / 100.00f) + "元";
            SpannableString text = new SpannableString(title);
            // Colours the prize name, from just after the four-character fixed prefix up to the
            // first occurrence of the marker that follows the name.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_light)), 4,
                    title.indexOf("红包"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLuckyTitle.setText(text);
            tvLuckyUser.setText(luckyPrize.getmLuckyName());

            // The timestamp is passed as a Long, which SimpleDateFormat formats as milliseconds
            // since the epoch, year first with dots.
            String strInfo = "第" + luckyPrize.getmShakeNum() + "次摇一摇 "
                    + sdf.format(luckyPrize.getmTimestamp());
            SpannableString spInfo = new SpannableString(strInfo);
            // Colours the shake count from index 1, after the one-character prefix, up to the
            // marker that follows the number; a count of 25 colours "25".
            spInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_light)), 1,
                    strInfo.indexOf("次"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvluckyInfo.setText(spInfo);

            // The response can arrive after the activity is destroyed, so images are loaded only
            // while it is alive.
            if (!isDestroyed()) {
                Glide.with(mContext).load(luckyPrize.getmLukcyHead()).into(imgLuckyHead);
                Glide.with(mContext).load(luckyPrize.getmImagePrize()).into(imgLuckyPrize);
            }
            findViewById(R.id.rl_shake_lucky).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE hides the panel but keeps its space in the layout.
            findViewById(R.id.rl_shake_lucky).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each half of the hand image slides away while its separator shows; each separator hides
     * again when its own animation ends.
     */
    private void startShakeAnimation() {
        imgSeperatorUp.setVisibility(View.VISIBLE);
        Animation animUp = AnimationUtils.loadAnimation(this, R.anim.anim_view_move_up);
        animUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgSeperatorUp.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vgHandUp.startAnimation(animUp);

        imgSeperatorDown.setVisibility(View.VISIBLE);
        Animation animDown = AnimationUtils.loadAnimation(this, R.anim.anim_view_move_down);
        animDown.setAnimationListener(new Animation.AnimationListener() {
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
        vgHandDown.startAnimation(animDown);
    }

    @OnClick({R.id.btn_page_back, R.id.rl_shake_lucky})
    public void navigate(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;

            case R.id.rl_shake_lucky:
                if (luckyPrize!=null) {
                    // Does nothing until a config response has set luckyPrize.
                    AdWebViewActivity.enter(mContext, luckyPrize.getmPrizeLink());
                }
                break;
        }
    }

    private void shakeSuccess(){
        //start vibrator
        vibrator.vibrate(500);

        //start playing sound
        soundPool.play(shakeId,1,1,0,0,1);

        //record current time for next sensor call
        BaseApplication.set("shake_last_time",System.currentTimeMillis());

        //start animation
        startShakeAnimation();
        // Disarms the sensor at once, so further readings during the cooldown cannot trigger
        // another win; coolingR arms it again later.
        sensorManager.unregisterListener(this);

        //show dialog
        if (signDialog==null || !signDialog.isShowing()) {
            // A new dialog is created only when none is showing, so dialogs never stack.
            signDialog = new SignGiftNewDialog(this, 4760);
            signDialog.show();
        }

        // The time was stored above, so the first tick shows the full 500 seconds, and the
        // countdown re-arms the sensor when it ends.
        mHandler.post(coolingR);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Readings are in m/s² and include gravity, so a phone at rest reads about 9.8 on one
            // axis, below the threshold; any single axis beyond ±15 counts as a shake.
            if ((Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math.abs(values[2]) > 15)) {
                shakeSuccess();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
