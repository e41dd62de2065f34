/*
 * Shows one share task's page in a WebView and lets the user open a share dialog for it, limited
 * by a per-day counter. The task bean comes from a parcelable intent extra, and without it the
 * activity closes at once. The title-bar right button and the share button both open one reused
 * ShareToDialog. The same handler is given to that dialog and to a static field on
 * WXEntryActivity. On code 8448 the handler closes the dialog, adds one to today's count in shared
 * preferences and toasts; on 8449 it only toasts.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.ShareToDialog;
import com.evralix.sharearn.model.ShareTaskBean;
import com.evralix.sharearn.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskDetailActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "[SE-Detail]";

	private ImageButton btnPageLeft, btnPageRight;
	private ViewGroup btnShareTo;
	private ShareTaskBean taskBean;
	private ShareToDialog shareToDialog;

	/**
	 * Today's date formatted this way is the preference key, so each calendar day in the device's
	 * default time zone gets its own counter, starting at zero.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SharedPreferences sePref = SharearnApplication.getInstance().getSharedPreferences();

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8448:
				if(shareToDialog != null){
					shareToDialog.cancel();
					// Dropped after cancel so the next share click builds a fresh dialog.
					shareToDialog = null;
				}
				countTodayShare();
				Toast.makeText(TaskDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case 8449:
				Toast.makeText(TaskDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		taskBean = (ShareTaskBean) getIntent().getParcelableExtra("TASK_BEAN");
		// Assigned before the null check, so the static field points at this handler even when the
		// activity finishes right away.
		WXEntryActivity.parentHandler = mHandler;
		if(taskBean == null) {
			finish();
			return;
		}

		setContentView(R.layout.layout_activity_task_detail);

		((TextView)findViewById(R.id.tv_page_title)).setText("新闻详情");
		btnPageLeft = (ImageButton) findViewById(R.id.btn_page_left);
		btnPageRight = (ImageButton) findViewById(R.id.btn_page_right);
		btnShareTo = (ViewGroup)findViewById(R.id.btn_share_to);
		btnPageLeft.setOnClickListener(this);
		btnPageRight.setOnClickListener(this);
		btnShareTo.setOnClickListener(this);
		btnPageLeft.setVisibility(View.VISIBLE);
		btnPageRight.setVisibility(View.VISIBLE);

		WebView wvContent = (WebView)findViewById(R.id.wv_main_content);
		wvContent.getSettings().setJavaScriptEnabled(true);
		wvContent.setWebViewClient(new MyWebViewClient());
		
		wvContent.loadUrl(taskBean.getmUrlEncoded());
	}

	private boolean isGoodToShare() {
		String strKeyToday = sdf.format(new Date(System.currentTimeMillis()));
		int countToday = sePref.getInt(strKeyToday, 0);
		// Sharing is allowed while today's count is 50 or less; at 50 one more share is allowed,
		// and its success raises the count to 51, which blocks the rest of the day.
		return countToday <= 50;
	}

	private void countTodayShare(){
		String strKeyToday = sdf.format(new Date(System.currentTimeMillis()));
		int countToday = sePref.getInt(strKeyToday, 0);
		countToday++;
		// The count is read, incremented and written back with commit, which writes synchronously.
		sePref.edit().putInt(strKeyToday, countToday).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_page_left:
			this.finish();
			break;
		case R.id.btn_page_right:
		case R.id.btn_share_to:
			if(isGoodToShare()){
				if(shareToDialog == null){
					// Created once and reused until a successful share clears it in the handler.
					shareToDialog = new ShareToDialog(this, mHandler);
				}
				// Refreshed before every show so the dialog shares the task this activity was
				// opened with.
				shareToDialog.udpateTaskBean(taskBean);
				shareToDialog.show();
			}else{
				Toast.makeText(this, getString(R.string.tips_today_limited), Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}

	private class MyWebViewClient extends WebViewClient
	{
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
	        view.loadUrl(url);
	        return true;
	    }
	    
	    @Override
	    public void onPageFinished(WebView webView, String url) {
	    	
	    }
	}
}
