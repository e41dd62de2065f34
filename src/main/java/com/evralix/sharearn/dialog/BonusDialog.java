/*
 * Popup reward card showing an amount, a title and one or two subtitle lines, sized to 75% of the
 * screen width and 60% of its height. updateContent only stores the values, and onCreate copies
 * them into the views when the dialog is first shown. So updateContent has to run before that
 * first show, and later calls don't reach the views. The close button and the back key both
 * dismiss it.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.sharearn.R;

import java.text.DecimalFormat;

public class BonusDialog extends Dialog implements View.OnClickListener{
	private static final String TAG = "[LM-BindWeixin]";

	private TextView tvBonus;
	private TextView tvTitle;
	private TextView tvSubTitle1;
	private TextView tvSubTitle2;
	private ImageButton btnCloseDialog;
	private Handler parentHandler;
	private LinearLayout llMain;
	
	private DecimalFormat df = new DecimalFormat("##0.00");
	
	/**
	 * Amount in hundredths of the displayed value; 150 shows as ¥1.50.
	 */
	private int mBonus;
	private String mTitle;
	private String mSubtitle1;
	private boolean mIsTask;
	
	public BonusDialog(Context context){
		super(context,R.style.dialog_style_base);
	}
	
	public BonusDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public BonusDialog(Context context,Handler handler){
		super(context,R.style.dialog_style_base);
		this.parentHandler = handler;
	}
	//bonus:奖励的钱数   title:标题    subTitle1:第一行字体    isTask：是否显示第二行字体
	
	public void updateContent(int bonus,String title,String subTitle1,boolean isTask){
		this.mBonus = bonus;
		this.mTitle = title;
		this.mSubtitle1 = subTitle1;
		this.mIsTask = isTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_dialog_bonus);

		btnCloseDialog = (ImageButton) findViewById(R.id.btn_dialog_bonus_close);
		btnCloseDialog.setOnClickListener(this);
		tvBonus = (TextView)findViewById(R.id.tv_db_bonus);
		tvTitle = (TextView)findViewById(R.id.tv_db_title);
		tvSubTitle1 = (TextView)findViewById(R.id.tv_db_subtitle1);
		tvSubTitle2 = (TextView)findViewById(R.id.tv_db_subtitle2);
		llMain = (LinearLayout)findViewById(R.id.ll_main);
		
		//更新面板内容
		tvBonus.setText("¥"+df.format(mBonus/100f));
		tvTitle.setText(mTitle);
		tvSubTitle1.setText(mSubtitle1);
		// INVISIBLE rather than GONE keeps the second line's space, so the card's layout is the
		// same whether the line shows or not.
		if(mIsTask)
			tvSubTitle2.setVisibility(View.VISIBLE);
		else{
			tvSubTitle2.setVisibility(View.INVISIBLE);
		}
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
		// Sizes come from the screen, not the content; on a 1080×1920 screen the card is 810×1152
		// pixels.
		lp.width = (int)(metric.widthPixels*0.75);
		lp.height = (int)(metric.heightPixels*0.6);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dialog_bonus_close) {
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			dismiss();
		}
		// Returns true for every key, so keys other than back are consumed and do nothing.
		return true;
	}
	
	

}
