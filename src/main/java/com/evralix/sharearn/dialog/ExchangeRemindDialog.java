/*
 * Centered reminder dialog whose texts and buttons are chosen by the type code passed in with a
 * Handler. initView sizes the inner panel from the window width and fills the title, content and
 * two buttons for the EXIT, SUBMITSUCESS, SUBMITFAILD, NOBALANCE and NOEXCHANGERECORDER types. Any
 * other code keeps the layout's own texts. Button presses report to the handler with the CONTINUE,
 * CLOSE or EXIT message code and close the dialog. onCreate must store windowWidth before initView
 * reads it.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.util.DensityUtil;

public class ExchangeRemindDialog extends Dialog implements View.OnClickListener{

	private LinearLayout llRemind;
	private TextView title;
	private TextView content;
	private TextView btn1;
	private TextView btn2;
	
	/**
	 * Screen width in pixels, captured in onCreate for initView's panel sizing.
	 */
	private int windowWidth;
	/**
	 * Receives the button codes; the two constructors without a handler leave it null.
	 */
	private Handler mHandler;
	private Context mContext;
	
	private final int SUBMITSUCESS = 0x45E6;// 提现成功
	private final int SUBMITFAILD = 0x42E4; //提现失败 机会用完
	private final int NOBALANCE = 0x43AC;   //余额不足
	private final int CONTINUE = 0x3EFC; 	//点击继续赚钱
	private final int CLOSE = 0x3808;		//点击关闭提现
	private final int NOEXCHANGERECORDER = 0x4348;//无提现记录
	private final int EXIT = 0x40F0;		//退出登录
	/**
	 * 0x45E6:提现成功
	 * 0x42E4:提现失败
	 * 0x43AC:余额不足
	 */
	private int mType;
	
	public ExchangeRemindDialog(Context context) {
		super(context,R.style.dialog_style_base);
	}

	public ExchangeRemindDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public ExchangeRemindDialog(Context context,Handler handler,int type){
		super(context,R.style.dialog_style_base);
		this.mType = type;
		this.mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_dialog_exchange_remind);
		
		llRemind = (LinearLayout)findViewById(R.id.ll_exchange_remind);
		title = (TextView)findViewById(R.id.tv_title);
		content = (TextView)findViewById(R.id.tv_content);
		btn1 = (TextView)findViewById(R.id.tv_btn1);
		btn2 = (TextView)findViewById(R.id.tv_btn2);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
		lp.width = metric.widthPixels;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		// Has to be set before initView, which derives the panel size from it.
		windowWidth = lp.width;
		initView();
		
	}
	
	/**
	 * 根据类型改变窗口的内容
	 */
	private void initView()
	{
		ViewGroup.LayoutParams params = llRemind.getLayoutParams();
		// The panel is 540/644 of the window width and 5/9 as tall as it is wide; a width of 1080
		// gives 583200/644 = 905 after integer division, and a height of 4525/9 = 502.
		params.width = (windowWidth)*540/644;
		params.height = (params.width)*5/9;
		
		switch (mType) {
		case EXIT:
			title.setText("退出登录");
			content.setText("您确定要退出吗？");
			btn1.setText("继续赚钱");
			btn2.setText("退出登录");
			break;
		case SUBMITSUCESS:
			title.setText("恭喜您！提现成功！");
			content.setText("提现金额会在3个工作日内转账到您已绑\n定的微信号上，请耐心等待。");
			btn1.setText("继续赚钱");
			btn2.setText("关闭");
			break;
		case SUBMITFAILD:
			title.setText("提现失败！");
			content.setText("您的本月机会已用完，请下个月再来体现吧！");
			btn1.setText("继续赚钱");
			btn2.setText("关闭");
			break;
		case NOBALANCE:
			title.setText("提现失败！");
			content.setText("您的不足！");
			btn1.setText("继续赚钱");
			btn2.setText("关闭");
			break;
		case NOEXCHANGERECORDER:
			title.setText("提现记录");
			content.setText("您暂时没有提现纪录！");
			btn1.setText("关闭");
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)btn1.getLayoutParams();
			// With only one button in this case, it gets 10dp side margins and the second button
			// is removed with GONE.
			params1.setMargins(DensityUtil.dip2px(SharearnApplication.getInstance(), 10), 0, DensityUtil.dip2px(SharearnApplication.getInstance(), 10), 0);
			btn1.setLayoutParams(params1);
			btn2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// Listeners are set after the switch, so every type, including unmatched codes, gets
		// working buttons.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn1://继续赚钱
			// In the no-records case the only button means close, so CLOSE is sent; every other
			// type reports CONTINUE.
			if(mType == NOEXCHANGERECORDER)
			{
				mHandler.sendEmptyMessage(CLOSE);
				dismiss();
			}
			else{
				mHandler.sendEmptyMessage(CONTINUE);
				dismiss();
			}
			break;

		case R.id.tv_btn2:
			// Only EXIT reports its second button to the handler; for the other types it just
			// dismisses.
			if(mType == EXIT){
				mHandler.sendEmptyMessage(EXIT);
			}
			dismiss();
			break;
		}
	}

	
}
