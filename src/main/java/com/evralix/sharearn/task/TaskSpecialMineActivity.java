/*
 * Shows the signed-in user's task records as a paged pull-to-refresh list. getNewTaskRecord posts
 * a request with a cursor string. Its reply is parsed into TaskNewRecord objects that replace
 * (REFRESH) or extend (ADDMORE) taskRecords, and then the adapter is notified. Pull-down asks for
 * the first page with an empty cursor, and pull-up sends the last callback value the server
 * returned. Rows under review with a stored submission time run a one-second countdown driven by
 * what-200 messages on mHandler; those messages are removed when a row is rebound and when the
 * activity is destroyed. Launching with the OPEN_QRCODE extra opens a dialog whose choice comes
 * back through onHowtoFollow.
 */
package com.evralix.sharearn.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.base.UIToastUtil;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.ImageUtils;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.SharePreUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskSpecialMineActivity extends BaseActivity implements View.OnClickListener, FollowAdminDialog.FollowAdminListener{
    /**
     * Shared by the response callback, which fills it, and MyAdapter, which reads every row from
     * it.
     */
    private List<TaskNewRecord> taskRecords =new ArrayList<TaskNewRecord>();
	/**
	 * Request kinds passed to getNewTaskRecord: REFRESH clears the list before adding and shows a
	 * toast when nothing came back, while ADDMORE only appends.
	 */
	private final int REFRESH =10099;
	private final int ADDMORE =10323;
	/**
	 * Cursor from the latest successful reply that carried "callback"; a reply without that key
	 * leaves the previous value in place.
	 */
	private int callbackCode=-1;
	
	
	private boolean canAddMore =true;
	/**
	 * First visible index from the previous scroll event, compared with the new one to tell the
	 * scroll direction.
	 */
	private int ptrFirstVisible;
	
	/**
	 * Message codes handled by mHandler: CLOSE finishes the activity, and TOTASK opens
	 * TaskMainActivity and then finishes.
	 */
	private final int CLOSE= 14344;
	private final int TOTASK = 16632;
	private ImageButton btnBack;
	private TextView tvTitle;
	
	private PullToRefreshListView ptrTaskContent;
	private MyAdapter mAdapter;
	private boolean showQRCode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.black_30));
		
		setContentView(R.layout.act_task_sepcial_mine);
		// Read before initView, which checks it to decide whether to show the dialog.
		showQRCode = getIntent().getBooleanExtra("OPEN_QRCODE", false);
		// BaseActivity.onCreate has already run initData, which only queues a request. The reply
		// arrives later, after initView has created the mAdapter and ptrTaskContent it uses.
		initView();
	}
	
	@Override
	protected void initData(){
		super.initData();
		// An empty cursor asks for the first page.
		getNewTaskRecord("",REFRESH);
	}
	
	protected void initView() {
		btnBack = (ImageButton) findViewById(R.id.btn_page_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_page_title);
		tvTitle.setText("我的任务");
		
		ptrTaskContent = (PullToRefreshListView) findViewById(R.id.ptr_task_record);
		mAdapter = new MyAdapter();
		ptrTaskContent.getRefreshableView().setAdapter(mAdapter);
		ptrTaskContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNewTaskRecord("",REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No further page is requested until a response has supplied a callback cursor; -1
				// means none has arrived yet, and the indicator is released at once.
				if(callbackCode!=-1){
					getNewTaskRecord(String.valueOf(callbackCode),ADDMORE);
				} else {
					ptrTaskContent.onRefreshComplete();
				}
			}
		});
		
		ptrTaskContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling down from index 3 to 5 sets the label to the load-more text, scrolling
				// back sets the refresh text, and an unchanged index keeps the current label.
				if (firstVisibleItem > ptrFirstVisible) {
					ptrTaskContent.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				} else if (firstVisibleItem < ptrFirstVisible) {
					ptrTaskContent.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				}
				ptrFirstVisible = firstVisibleItem;
			}
		});
		   	
		if(showQRCode){
			// The activity is passed as the listener, so the dialog's choice arrives in
			// onHowtoFollow.
			FollowAdminDialog followDialog = new FollowAdminDialog(this,this);
			followDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops every pending countdown tick and any queued CLOSE or TOTASK, so none runs after
		// the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onHowtoFollow(int type) {
		// Type 0 downloads a fixed image as a bitmap and saves it to the gallery, and type 1 opens
		// a chat through the mqqwpa scheme only if the chat app's package is installed. Other
		// values do nothing.
		if(type==0){
			Glide.with(this).load("http://images.example/admin_qrcode.png").asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					ImageUtils.saveImageToGallery(mContext,"official_admin_qrcode.jpg",resource);
					UIToastUtil.toast(mContext,"二维码已存入手机相册");
				}
			});
		}else if(type == 1){
			if(ApplicationUtil.isAppInstalled(mContext,"com.tencent.mobileqq")){
				String qq = "100000001";
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}else{
				UIToastUtil.toast(mContext,"没有找到QQ");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_page_back:
			finish();
			break;
		default :
		}
	}
	
	
	
	/**
	 * Reads the open id and device tag from preferences, with "" when absent, and builds the
	 * request parameters around the cursor. Type is captured by the callbacks to choose between
	 * replacing and appending.
	 */
	private void getNewTaskRecord(String callback,final int Type){
		String  strOpenId=gPref.getString("wechat_open_id", "");
		String userId = gPref.getString("device_tag", "");

		final Map<String, String> reqParams = FvcRequestUtils.getMyTaskRecordParams(strOpenId, userId, callback);		
		MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE, reqParams, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObj) {
				int result = JSONUtil.getInt(jsonObj, "result");
				// A non-zero result skips all parsing but still reaches the notify and
				// refresh-complete steps below.
				if (result == 0) {
					if(jsonObj.has("callback")){
						callbackCode =JSONUtil.getInt(jsonObj, "callback");	
					}
					Log.e("==callback==",callbackCode+"***"+jsonObj.toString());
					JSONObject[] datas  = JSONUtil.getJSONArray2(jsonObj, "data");
					// An empty page on REFRESH shows the toast, and the clear below leaves the
					// list empty. On ADDMORE an empty page changes nothing.
					if(datas==null||datas.length==0){
						if(Type==REFRESH){
							Toast.makeText(TaskSpecialMineActivity.this,"您还没有完成的任务",Toast.LENGTH_SHORT).show();
						}
					}
					if(Type==REFRESH){
						taskRecords.clear();
					}
					if(datas!=null&&datas.length>0){
						for (int i = 0; i < datas.length; i++) {
							JSONObject data = datas[i];
							// One record per array element, filled field by field through JSONUtil
							// from the keys of the same names.
							TaskNewRecord taskRecord = new TaskNewRecord();

                            int id = JSONUtil.getInt(data,"id");
                            taskRecord.setId(id);

                            int prizeVip = JSONUtil.getInt(data,"prize_vip");
                            taskRecord.setPrizeVip(prizeVip);

                            String icon = JSONUtil.getString(data,"icon");
                            taskRecord.setIcon(icon);

                            String title = JSONUtil.getString(data,"title");
                            taskRecord.setTitle(title);

                            String desc = JSONUtil.getString(data,"desc");
                            taskRecord.setDesc(desc);

                            int prizeNormal = JSONUtil.getInt(data,"prize_normal");
                            taskRecord.setPrizeNormal(prizeNormal);

                            int status = JSONUtil.getInt(data,"status");
                            taskRecord.setStatus(status);

                            String prizeTip = JSONUtil.getString(data,"prize_tip");
                            taskRecord.setPrizeTip(prizeTip);

                            int prize = JSONUtil.getInt(data,"prize");
                            taskRecord.setPrize(prize);

							
							taskRecords.add(taskRecord);
						}
					}
							
				}
				// Runs for every reply, success or not, so the pull indicator never stays
				// spinning.
				mAdapter.notifyDataSetChanged();
				ptrTaskContent.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On a network or parse error the list stays as it was; only the indicator is
				// released.
				ptrTaskContent.onRefreshComplete();
			}
		});					
		
		// The request is queued under this tag, not run here, so the reply arrives later through
		// the listeners above.
		MyApplication.getInstance().addToRequestQueue(objRequest, "AccountFragment");
	}
	
	/**
	 * Builds rows straight from taskRecords by position; getItem and getItemId are not used by
	 * getView.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return taskRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = View.inflate(TaskSpecialMineActivity.this, R.layout.item_task_special_record, null);
				// Each row view gets one MyTaskInfo for its whole life. It is the object sent in
				// that row's countdown messages, so removeMessages with this tag cancels only that
				// row's ticks.
				convertView.setTag(new MyTaskInfo());
			}
			// A rebound row stops the countdown that it was showing before, and shows none until
			// its own record is under review.
			mHandler.removeMessages(200, convertView.getTag());
			ImageView headIcon = (ImageView) convertView.findViewById(R.id.img_head);
			if(taskRecords.get(position).getIcon()!=null && !"".equals(taskRecords.get(position).getIcon())){
				Glide.with(TaskSpecialMineActivity.this).load(taskRecords.get(position).getIcon()).into(headIcon);
			}

			final TextView tvCountDownHours = (TextView) convertView.findViewById(R.id.tv_ms_main_hours);
			final TextView tvCountDownMins = (TextView) convertView.findViewById(R.id.tv_ms_main_mins);
			final TextView tvCountDownSecs = (TextView) convertView.findViewById(R.id.tv_ms_main_secs);
			LinearLayout llchronoscope = (LinearLayout) convertView.findViewById(R.id.ll_chronoscope);
			llchronoscope.setVisibility(View.GONE);

			final TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			tvTitle.setText(taskRecords.get(position).getTitle());
			TextView tvReward = (TextView) convertView.findViewById(R.id.tv_reward);

			// Status codes map to labels: 0 unknown, 1 under review, 2 rejected, 3 passed.
			if((taskRecords.get(position).getStatus()) == 0){
				tvReward.setText("未知");
			}
			if((taskRecords.get(position).getStatus()) == 1){
				tvReward.setText("审核中");

				// Count down the remaining review time (24 hours from the stored submission time)
				List<Map<String, String>> list = SharePreUtil.getList(gPref, String.valueOf(taskRecords.get(position).getId()));
				// Preferences hold a list keyed by the record id, and the first map's entry under
				// that same id is the submission time in milliseconds.
				if(list.size()>0){
					llchronoscope.setVisibility(View.VISIBLE);
					tvCountDownHours.setVisibility(View.VISIBLE);
					tvCountDownMins.setVisibility(View.VISIBLE);
					tvCountDownSecs.setVisibility(View.VISIBLE);
					String timeStr = list.get(0).get(String.valueOf(taskRecords.get(position).getId()));
					long time = 24*60*60*1000;
					// Remaining time is 24 hours minus the time since submission. Submitted 2
					// hours ago gives 86,400,000 − 7,200,000 = 79,200,000 ms, shown as 22:00:00.
					// After more than 24 hours it goes negative, and the handler hides the digits
					// on its first tick.
					long timeToElapse = time - (System.currentTimeMillis()-Long.valueOf(timeStr));

					MyTaskInfo taskInfo = (MyTaskInfo) convertView.getTag();
					taskInfo.setTime(timeToElapse);
					taskInfo.setTvCountDownHours(tvCountDownHours);
					taskInfo.setTvCountDownMins(tvCountDownMins);
					taskInfo.setTvCountDownSecs(tvCountDownSecs);
					Message msg = Message.obtain();
					msg.what = 200;
					msg.obj = taskInfo;
					// Sent without delay, so the first value shows at once and later ticks follow
					// every second.
					mHandler.sendMessage(msg);
				}
			}
			if(2 == (taskRecords.get(position).getStatus())){
				tvReward.setText("拒绝");
			}
			if(3== (taskRecords.get(position).getStatus())){
				tvReward.setText("通过");
			}
			
			return convertView;
		}
		
	}

	/**
	 * Millisecond divisors used by updateChronoscope and the one-second tick step.
	 */
	public static final int MILLS_PER_HOUR = 1 * 60 * 60 * 1000;
	public static final int MILLS_PER_MIN = 1 * 60 * 1000;
	public static final int MILLS_PER_SEC = 1000;
	public static final int MSG_TIME_UP = 3;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					MyTaskInfo taskInfo = (MyTaskInfo)msg.obj;
					// Each tick shows the current value, subtracts a second, and schedules the
					// next one. Starting at 2500 ms it shows 02, then 01 at 1500, then 00 at 500,
					// and at −500 it hides the three digit views while the container stays
					// visible.
					if (taskInfo.getTime() > 0) {
						updateChronoscope(taskInfo.getTime(),taskInfo.getTvCountDownHours(), taskInfo.getTvCountDownMins(),taskInfo.getTvCountDownSecs());
						taskInfo.setTime(taskInfo.getTime() - MILLS_PER_SEC);

						//此处动态计算需要定时每秒钟发送
						Message message = Message.obtain();
						message.what = 200;
						message.obj = taskInfo;
						mHandler.sendMessageDelayed(message, MILLS_PER_SEC);

					} else {
						taskInfo.getTvCountDownHours().setVisibility(View.GONE);
						taskInfo.getTvCountDownMins().setVisibility(View.GONE);
						taskInfo.getTvCountDownSecs().setVisibility(View.GONE);
					}
					break;

				case CLOSE:
					finish();
					break;
				case TOTASK:
					Intent intent = new Intent(TaskSpecialMineActivity.this, TaskMainActivity.class);
					startActivity(intent);
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Splits a millisecond span into hours, minutes and seconds. 3,725,000 ms gives 1 hour,
	 * 125,000 ms left gives 2 minutes, and 5,000 ms gives 5 seconds, shown as 01, 02, 05.
	 */
	public void updateChronoscope(long timeToElapse, TextView tvH, TextView tvM, TextView tvS) {
		long hours = 0;
		long minutes = 0;
		long seconds = 0;
		// Zero or negative input shows 00 in all three fields.
		if (timeToElapse > 0) {
			hours = timeToElapse / MILLS_PER_HOUR;
			minutes = (timeToElapse % MILLS_PER_HOUR) / MILLS_PER_MIN;
			seconds = (timeToElapse % MILLS_PER_MIN) / MILLS_PER_SEC;
		}
		tvH.setText(df.format(hours));
		tvM.setText(df.format(minutes));
		tvS.setText(df.format(seconds));
	}

	private final int NOTASKRECORDER = 17233;
	private long timeToElapse=0;
	/**
	 * Pads to at least two digits: 5 becomes "05", while 123 stays "123".
	 */
	private DecimalFormat df = new DecimalFormat("#00");
}
