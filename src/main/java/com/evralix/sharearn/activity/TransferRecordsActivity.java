/*
 * Lists the user's withdrawal records in a pull-to-refresh list that is fetched again on each
 * resume and each pull. queryTransferRecords posts the stored open id. On a response it rebuilds
 * the shared LinkedList and notifies the inner adapter, which reads that list by position to fill
 * each row. A result of 0 with an empty data array also opens ExchangeRemindDialog, which receives
 * mHandler; the handler finishes the activity when it gets CLOSE. Both the response and the error
 * path end the refresh spinner.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.ExchangeRemindDialog;
import com.evralix.sharearn.model.TransferRecordBean;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class TransferRecordsActivity extends Activity {
	public static final String TAG = "[SE-TransferRecords]";

	/**
	 * The one message code mHandler acts on: receiving it finishes the activity.
	 */
	private final int CLOSE = 14344;

	/**
	 * ButterKnife can inject only non-private fields; this happens in onCreate.
	 */
	@BindView(R.id.btn_page_left)
	ImageButton btnPageLeft;
	@BindView(R.id.tv_page_title)
	TextView tvPageTitle;

	@BindView(R.id.ptr_transfer_records)
	PullToRefreshListView ptrTransferRecords;
	private TransferRecordsAdapter adapterTransferRecords;
	private LinkedList<TransferRecordBean> dataTransferRecords = new LinkedList<>();

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	/**
	 * Always two decimal places and at least one integer digit, e.g. 0.05 stays 0.05 and 12.3
	 * becomes 12.30.
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CLOSE) {
				finish();
			}
		}
	};

	/**
	 * Handed to ExchangeRemindDialog together with mHandler; mHandler itself ignores this code.
	 */
	private final int NOEXCHANGERECORDER = 17224;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_transfer_records);
		// Has to follow setContentView so the annotated views already exist when bound.
		ButterKnife.bind(this);

		btnPageLeft.setVisibility(View.VISIBLE);
		tvPageTitle.setText(R.string.str_transfer_records);

		adapterTransferRecords = new TransferRecordsAdapter(this);
		ptrTransferRecords.getRefreshableView().setAdapter(adapterTransferRecords);
		ptrTransferRecords.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				queryTransferRecords();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the refreshing state and refetches the records every time the activity resumes.
		// PullToRefresh 2.1.1 calls no refresh listener for setRefreshing.
		ptrTransferRecords.setRefreshing();
		queryTransferRecords();
	}

	@OnClick(R.id.btn_page_left)
	public void onPageTitleBack() {
		finish();
	}

	private void queryTransferRecords() {
		String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
		Map<String, String> reqParams = SharearnRequestUtils.getTransferRecordsParams(strOpenId);
		MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST,
				"http://news.example/news.jsp",
				reqParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObj) {

						L.i(TAG, "onResponse" + jsonObj.toString());
						int error = JSONUtil.getInt(jsonObj, "result");
						// Cleared before the result is checked, so a non-zero result empties the
						// list and does not keep the old rows.
						dataTransferRecords.clear();
						if (error == 0) {

							JSONArray dataArray = JSONUtil.getJSONArray(jsonObj, "data");
							// Every refresh that returns no records opens a new reminder dialog.
							if (dataArray.length() == 0) {
								ExchangeRemindDialog dialog = new ExchangeRemindDialog(TransferRecordsActivity.this, mHandler, NOEXCHANGERECORDER);
								dialog.show();
							}
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject obj = JSONUtil.getJSONByIndex(dataArray, i);
								int amount = JSONUtil.getInt(obj, "amount");
								long time = JSONUtil.getLong(obj, "time");
								int status = JSONUtil.getInt(obj, "status");
								// The constructor takes status before time, unlike the order the
								// fields are read in.
								TransferRecordBean bean = new TransferRecordBean(amount, status, time);
								dataTransferRecords.add(bean);
							}
						}
						adapterTransferRecords.notifyDataSetChanged();
						ptrTransferRecords.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						L.e(TAG, "onErrorResponse" + volleyError.toString());
						// Ends the spinner on failure as well; the rows from the previous load
						// stay on screen.
						ptrTransferRecords.onRefreshComplete();
						if (volleyError instanceof TimeoutError) {
							Toast.makeText(TransferRecordsActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(TransferRecordsActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
						}
					}
				});
		SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
	}

	private class TransferRecordsAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public TransferRecordsAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataTransferRecords.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; getView reads records straight from
			// dataTransferRecords.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row carries the ViewHolder that was stored in its tag when it was first
			// inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.layout_item_transfer_record, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			// 标题
			int amount = dataTransferRecords.get(position).getmAmount();
			// Amounts are in hundredths, e.g. 1234 becomes 12.34 and 5 becomes 0.05.
			holder.tvTitle.setText("提现到微信" + df.format(amount / 100f) + "元");
			// 状态
			int status = dataTransferRecords.get(position).getmStatus();
			if (status == 0) {
				holder.tvStatus.setText("审核中");
			} else if (status == 1) {
				holder.tvStatus.setText("提现成功");
			}
			// 时间
			holder.tvTime.setText(sdf.format(dataTransferRecords.get(position).getmTime()));
			return convertView;
		}
	}

	/**
	 * Binds the three row text views once per inflated row so getView does not look them up again
	 * on reuse.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_item_transfer_title)
		TextView tvTitle;
		@BindView(R.id.tv_item_transfer_status)
		TextView tvStatus;
		@BindView(R.id.tv_item_transfer_time)
		TextView tvTime;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
