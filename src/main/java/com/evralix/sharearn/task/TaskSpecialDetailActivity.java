/*
 * Shows one special task passed in by Intent, fetches the user's request status for it, and turns
 * the submit button into a review countdown or a finished label. onCreate reads the TaskNewInfo
 * extra, starts the status request, works out the remaining review time from a timestamp saved in
 * preferences under the task id, and then builds the views. The status response only stores
 * requestStatus and posts a message. The Handler then updates btnSubmit and, while the task is
 * under review with time left, counts timeStamp down once per second by reposting itself.
 * onDestroy clears the Handler's queue so the countdown stops with the activity.
 */
package com.evralix.sharearn.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.SharePreUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskSpecialDetailActivity extends BaseActivity{

    /**
     * Millisecond units for the review countdown: 1 000, 60 000 and 3 600 000.
     */
    public static final int MILLS_PER_SEC=1000;
    public static final int MILLS_PER_MIN=MILLS_PER_SEC*60;
    public static final int MILLS_PER_HOUR=MILLS_PER_MIN*60;
    private TaskNewInfo taskInfo;
    private Button mTaskDetail;
    private TextView tvTitle;
    private ImageButton btnBack;
    private ImageView ivIcon;
    private TextView taskTitle;
    private TextView tvDesc;
    private TextView tvOffical;
    private TextView tvSafe;
    private TextView tvRewardDetail;
    private TextView tvReward;

    /**
     * Review time left in milliseconds: zero when nothing was saved for this task, and negative
     * once more than 24 hours have passed since the saved time.
     */
    private long timeStamp;
    private Button btnSubmit;
    /**
     * Created on the main thread, so its messages run there. It handles two kinds:
     * TASKSTATUSUPDATA, posted once the status arrives, and 200, the one-second countdown tick
     * that reposts itself while time remains.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only statuses 1 and 3 change the button; any other value leaves it as initView set
            // it up.
            if (msg.what ==TASKSTATUSUPDATA) {
                if (requestStatus == 1) {
                    String mTimeStr;
                    if (timeStamp  > 0){
                        mTimeStr = getChronoscope(timeStamp);
                        btnSubmit.setText("任务审核中 "+mTimeStr);
                        Message msg1 = Message.obtain();
                        msg1.what = 200;
                        msg1.obj = timeStamp;
                        // The first tick is sent without delay, so the label drops one second
                        // right away and then keeps dropping once per second.
                        handler.sendMessage(msg1);
                    }else {
                        btnSubmit.setText("任务审核中");
                    }
                    btnSubmit.setEnabled(false);
                    btnSubmit.setClickable(false);
                }else if (requestStatus == 3){
                    btnSubmit.setText("已完成");
                    btnSubmit.setEnabled(false);
                    btnSubmit.setClickable(false);
                }
            }else if (msg.what == 200) {
                if (timeStamp > 0) {
                    // Example: 3 661 000 left becomes 3 660 000, shown as 1:1:0, and the next tick
                    // is posted a second later.
                    timeStamp = timeStamp - MILLS_PER_SEC;
                    String mTimeStr = getChronoscope(timeStamp);
                    btnSubmit.setText("任务审核中 "+mTimeStr);
                    Message msg2 = Message.obtain();
                    msg2.what = 200;
                    msg2.obj = timeStamp;
                    handler.sendMessageDelayed(msg2, MILLS_PER_SEC);
                }else {
                    btnSubmit.setText("任务审核中");
                }
            }
        }
    };

    private final int TASKSTATUSUPDATA = 100345;
    /**
     * Server status from request_status; 0 until the detail response arrives.
     */
    private int requestStatus;

    /**
     * Splits a millisecond span into hours, minutes and seconds by division and remainder, with no
     * zero padding. For example, 3 725 000 gives 1:2:5, and zero or a negative span gives 0:0:0.
     */
    public String getChronoscope(long timeToElapse){

        long hour=0,min=0,sec=0;

        if(timeToElapse>0){
            hour=timeToElapse/MILLS_PER_HOUR;
            min=(timeToElapse%MILLS_PER_HOUR)/MILLS_PER_MIN;
            sec=(timeToElapse%MILLS_PER_MIN)/MILLS_PER_SEC;
        }
        return hour+":"+min+":"+sec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.black_30));
        setContentView(R.layout.act_task_special_detail);
        // The caller must put a TaskNewInfo under TaskInfo, as TaskSpecialFragment does; every
        // later step reads it.
        taskInfo = (TaskNewInfo) getIntent().getSerializableExtra("TaskInfo");
        getTaskDetailInfo(String.valueOf(taskInfo.getId()));
        // Reads a saved list under the task id; the first map's value under that same id is parsed
        // as the submission time in epoch milliseconds.
        List<Map<String,String>> list = SharePreUtil.getList(gPref, String.valueOf(taskInfo.getId()));
        if (list.size()>0) {
            // Remaining review time is 24 hours minus the time elapsed since submission. A task
            // submitted two hours ago gives 86 400 000 − 7 200 000 = 79 200 000, shown as 22:0:0.
            timeStamp = (24 * 60 * 60 * 1000) - (System.currentTimeMillis() - Long.valueOf(list.get(0).get(String.valueOf(taskInfo.getId()))));
        }
        initView();
    }

    protected void initView() {
        mTaskDetail = (Button) findViewById(R.id.special_task_detail);
        mTaskDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralWebViewActivity.enter(mContext,"任务详情",taskInfo.urlDetail);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_page_title);
        tvTitle.setText("任务详情");
        btnBack = (ImageButton) findViewById(R.id.btn_page_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivIcon = (ImageView) findViewById(R.id.img_head);
        taskTitle = (TextView) findViewById(R.id.tv_title);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Opens TaskSpecialSubmitActivity with the task under info; the Handler disables this
        // button while the task is under review or done.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskSpecialDetailActivity.this,TaskSpecialSubmitActivity.class);
                intent.putExtra("info",taskInfo);
                startActivity(intent);
            }
        });
        // Glide is only asked to load a non-null, non-empty icon URL.
        if (taskInfo.getIcon() != null && !"".equals(taskInfo.getIcon())) {
            Glide.with(this).load(taskInfo.getIcon()).into(ivIcon);
        }
        taskTitle.setText(taskInfo.getTitle());
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setText(taskInfo.getDesc());
        tvOffical = (TextView) findViewById(R.id.tv_official);
        tvSafe = (TextView) findViewById(R.id.tv_safe);
        tvRewardDetail = (TextView) findViewById(R.id.tv_reward_detail);
        tvReward = (TextView) findViewById(R.id.tv_reward);

        tvOffical.setVisibility(View.VISIBLE);
        tvSafe.setVisibility(View.VISIBLE);
        tvRewardDetail.setVisibility(View.VISIBLE);
        tvReward.setVisibility(View.GONE);
        // The reward line shows the normal-user prize, while tvReward stays hidden.
        tvRewardDetail.setText("金币"+taskInfo.getPrizeNor());
    }

    /**
     * Bound to btn_page_back by TaskSpecialDetailActivity_ViewBinding; it does the same as the
     * listener set in initView.
     */
    @OnClick(R.id.btn_page_back)
    public void clicBack(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages stops the self-reposting countdown, so the Handler no longer
        // updates the button after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts the open id and device tag from preferences, empty when missing, together with the
     * task id. A response whose data holds request_status stores it and wakes the Handler; errors
     * and other responses change nothing.
     */
    private void getTaskDetailInfo(String task_id){
        String strOpenId = gPref.getString("wechat_open_id","");
        String userId = gPref.getString("device_tag", "");
        Map<String, String> reqParams = FvcRequestUtils.getTaskDetailParams(strOpenId,userId,task_id);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE,reqParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                JSONObject data = JSONUtil.getJSON(jsonObj, "data");
                if (data != null && data.has("request_status")){
                    requestStatus = JSONUtil.getInt(data,"request_status");
                    handler.sendEmptyMessage(TASKSTATUSUPDATA);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        MyApplication.getInstance().addToRequestQueue(objRequest, "");
    }
}
