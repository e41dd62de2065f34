/*
 * Shows a full-width daily sign-in dialog pinned to the top of the screen, and marks reward tiers
 * from the server's sign-in data. Each time the dialog starts, LoadSignInfo posts a Volley
 * request. On result 0, the request stores the count and today's status and sends
 * GETSIGNINFOSUCCESS to mHandler, which runs updataStatus to swap icons and text. Tapping the
 * reward area opens SignGiftNewDialog with mHandler, and a message whose what is 19075875 re-runs
 * LoadSignInfo. ButterKnife binds the views in onCreate, and updataStatus relies on them being
 * bound.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.sign.SignGiftNewDialog;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.util.Map;

import org.json.JSONObject;

public class SignDialog extends Dialog {

    /**
     * Set only by the three-argument constructor.
     */
    private Handler parentHandler;
    private static final String TAG = SignDialog.class.getSimpleName();

    @BindView(R.id.tv_next_reward)
    TextView tvNextReward;
    @BindView(R.id.tv_sign)
    TextView tvSign;

    @BindView(R.id.iv_10)
    ImageView iv10;
    @BindView(R.id.iv_20)
    ImageView iv20;
    @BindView(R.id.iv_40)
    ImageView iv40;
    @BindView(R.id.iv_80)
    ImageView iv80;
    @BindView(R.id.iv_160)
    ImageView iv160;
    @BindView(R.id.iv_320)
    ImageView iv320;
    @BindView(R.id.iv_640)
    ImageView iv640;

    private Context mContext;

    /**
     * Sign-in count from the server; updataStatus reacts only to values 1 through 7, and any other
     * value leaves the views as they are.
     */
    private int mSignCount;
    private int mTodayStatus;
    private static final int GETSIGNINFOSUCCESS = 9027;
    private static final int CLICKSIGN = 2298453;

    /**
     * The no-argument Handler attaches to the Looper of the thread that constructs the dialog, so
     * construction must happen on a thread that has a Looper; updataStatus then runs on that
     * thread.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GETSIGNINFOSUCCESS){
                updataStatus();
            }else if (msg.what == 19075875){
                LoadSignInfo();
            }
        }
    };

    /**
     * Uses R.style.AppDialog; the second constructor lets the caller choose the theme instead.
     */
    public SignDialog(Context context) {
        super(context, R.style.AppDialog);
        this.mContext = context;
    }

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public SignDialog(Context context, Handler parentHandler) {
        super(context, R.style.AppDialog);
        this.parentHandler = parentHandler;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_sign);
        // Binding must come after setContentView, since it looks up the ids in the layout just
        // set.
        ButterKnife.bind(this);

        // Starts from a copy of the window's current attributes so that only width and gravity
        // change; width becomes the full screen width in pixels.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(win.getAttributes());
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.TOP;
        win.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the sign-in data is fetched again each time the dialog
        // appears.
        LoadSignInfo();
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }
    @OnClick(R.id.ll_sign_reward)
    public void clickSign() {
        // mHandler is handed to the gift dialog so it can post messages back here; 1210214 is
        // passed through as given.
        SignGiftNewDialog dialog = new SignGiftNewDialog(mContext,1210214,mHandler);
        dialog.show();
    }




    //分享到朋友圈，和分享到好友
    public static final int TOWECHAT = 4488;
    public static final int TOTIMELINE = 4489;
    //查看更多好友
    public static final int TOMORE = 4496;
    public static final int TOCOPY  = 4497;


    /**
     * Posts the parameters from getSignVerifyParams to URL_BASE_SHARE and queues the request under
     * the tag "verify_sign". The result arrives asynchronously through the listeners below.
     */
    private void LoadSignInfo() {
        Map<String, String> reqParams = FvcRequestUtils.getSignVerifyParams();
        MyJSONObjectRequest placeOrderRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE, reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int result = JSONUtil.getInt(response, "result");
                        // Any non-zero result leaves both fields unchanged and sends no message,
                        // so the views keep their current state.
                        if (result == 0) {
                            mSignCount = JSONUtil.getInt(response, "signin_count");
                            mTodayStatus = JSONUtil.getInt(response, "today_signin_status"); //0:今日未签到，1：今日已签到
                            mHandler.sendEmptyMessage(GETSIGNINFOSUCCESS);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; nothing is retried and the views stay as they were.
                Log.e("error", "123");
            }
        });
        MyApplication.getInstance().addToRequestQueue(placeOrderRequest, "verify_sign");

    }

    /**
     * For a count n from 1 to 7, switches the first n tier icons to their "_ed" drawables.
     * tvNextReward shows today's tier when status is 0 and the next tier when status is 1. For
     * example, count 3 with status 0 marks the 10, 20 and 40 icons and shows +40; the same count
     * with status 1 shows +80 and relabels tvSign as "sign in tomorrow". With count 1 and status
     * 0, tvNextReward keeps its layout text.
     */
    private void updataStatus(){
        if(mSignCount == 1){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                tvNextReward.setText("+20");
            }
        }else if (mSignCount == 2){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                tvSign.setClickable(false);
                tvNextReward.setText("+40");
            }else {
                tvNextReward.setText("+20");
            }
        }else if (mSignCount == 3){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                tvNextReward.setText("+80");
            }else {
                tvNextReward.setText("+40");
            }
        }else if (mSignCount == 4){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                tvSign.setClickable(false);
                tvNextReward.setText("+160");
            }else {
                tvNextReward.setText("+80");
            }
        }else if (mSignCount == 5){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                tvNextReward.setText("+320");
            }else {
                tvNextReward.setText("+160");
            }
        }else if (mSignCount == 6){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            iv320.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_320_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                tvNextReward.setText("+640");
            }else {
                tvNextReward.setText("+320");
            }
        }else if (mSignCount == 7){
            iv10.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            iv320.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_320_ed));
            iv640.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_home_sign_640_ed));
            if (mTodayStatus == 1){
                tvSign.setText("明日签到");
                // After all seven tiers are signed, the next reward shown goes back to the first
                // tier, +10.
                tvNextReward.setText("+10");
            }else {
                tvNextReward.setText("+640");
            }
        }

    }
}
