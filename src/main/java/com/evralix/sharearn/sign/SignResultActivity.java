/*
 * Shows the outcome of a daily sign-in. onCreate reads the reward amount and streak length from
 * the launching Intent, and initView turns them into text, hiding the VIP banner for VIP accounts.
 * The activity also listens on EventBus, registered in initData and unregistered in onDestroy, so
 * a VIP payment event hides the banner while the screen is open. The back button closes the screen
 * and help opens a web page.
 */
package com.evralix.sharearn.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.chan.GeneralWebViewActivity;
import com.evralix.sharearn.chan.VipPaySuccessEvent;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignResultActivity extends BaseActivity {

    private final String TAG = "SignResultActivity";

    @BindView(R.id.ptr_sign_result_content)
    ListView mResultContent;

    @BindView(R.id.tv_sign_time)
    TextView tvSingTime;

    @BindView(R.id.tv_lm_result_money)
    TextView tvMoney;

    @BindView(R.id.tv_unit)
    TextView tvUnit;

    @BindView(R.id.iv_vip_banner)
    ImageView ivBanner;

    private int mMoney;
    private int mSignTime;

    private DecimalFormat df = new DecimalFormat("##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_result_new);
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.them_orange));
        // Both extras default to 0 when missing, so an Intent without an amount lands in the
        // already-signed-today branch.
        mMoney = getIntent().getIntExtra("amount",0);
        mSignTime = getIntent().getIntExtra("persistent_day", 0);
        initView();
    }

    // -1: task not reached, -2: reward already taken, 0: already signed today
    protected void initView() {
        // getAccount is checked for null first, and only vip_level exactly 1 hides the banner.
        if(accMgr.getAccount() != null && accMgr.getAccount().vip_level == 1){
            ivBanner.setVisibility(View.GONE);
        }
        if(mMoney == -1){
            tvUnit.setVisibility(View.GONE);
            tvMoney.setText("任务未达标");
        }else if(mMoney == -2){
            tvUnit.setVisibility(View.GONE);
            tvMoney.setText("已领取过奖励");
        }else if(mMoney == 0){
            tvUnit.setVisibility(View.GONE);
            tvMoney.setText("今日已签到");
            tvSingTime.setText("已连续签到" + mSignTime + "天");
        }else {
            // Every value other than -1, -2 and 0 comes here, including other negatives. For
            // example, amount 30 with persistent_day 5 shows 30金币奖励 and 已连续签到5天, with the unit
            // label visible.
            tvMoney.setText(String.valueOf(mMoney)+"金币奖励");
            tvUnit.setVisibility(View.VISIBLE);
            tvSingTime.setText("已连续签到" + mSignTime + "天");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The isRegistered check stops a repeated initData call from registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @OnClick(R.id.tv_help)
    public void clickHelp() {
        GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", "http://www.app-site.example/yysp/yyspbangzhu.html" , 16948);
    }


    /**
     * Events arrive on the main thread, so it is allowed to change the banner view here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewConvEvent(VipPaySuccessEvent event) {
        ivBanner.setVisibility(View.GONE);
    }
}
