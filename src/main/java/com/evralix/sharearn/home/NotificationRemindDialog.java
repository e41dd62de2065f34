/*
 * Shows a centred notification-permission reminder that a tap outside does not close. Its two
 * buttons, wired by NotificationRemindDialog_ViewBinding, either just dismiss it or call
 * NotificationUtil.requestPermission and then dismiss.
 */
package com.evralix.sharearn.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.util.NotificationUtil;

public class NotificationRemindDialog extends Dialog{

	private Context mContext;
	public NotificationRemindDialog(Context context) {
		super(context, R.style.AppDialog);
		mContext = context;
	}
	
	public NotificationRemindDialog(Context context, Handler mHandler) {
		super(context, R.style.AppDialog);
		mContext = context;
	}

	public NotificationRemindDialog(Context context, int themeResId) {
		super(context, R.style.AppDialog);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.notification_remind_dlg);
		// Binding here, after setContentView, lets the button lookups find views in the inflated
		// layout.
		ButterKnife.bind(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
		// Width is 90% of the screen and height is 5/4 of that width, using integer division: on a
		// 1080 px screen that gives 972 by 1215.
		lp.width = metric.widthPixels * 9 / 10;
		lp.height = lp.width * 5 / 4;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}



	@OnClick(R.id.btn_quit)
	public void clickQuit(){
		this.dismiss();
	}
	
	@OnClick(R.id.btn_to_setting)
	public void clickUpdate(){
		NotificationUtil.requestPermission(mContext);
		this.dismiss();
	}
}
