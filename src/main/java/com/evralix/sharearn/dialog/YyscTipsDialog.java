/*
 * Shows a centered tips overlay that closes when any part of its root layout is tapped or when
 * back is pressed. All other keys are swallowed.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evralix.sharearn.R;

@SuppressWarnings(value={"unused"})
public class YyscTipsDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "[LM-BindWeixin]";
	private Handler parentHandler;

	public YyscTipsDialog(Context context, int theme) {
		super(context, theme);
	}

	public YyscTipsDialog(Context context) {
		super(context, R.style.dialog_style_base);
	}

	public YyscTipsDialog(Context context, Handler handler) {
		super(context, R.style.dialog_style_base);
		parentHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_yysc_tips);

		ViewGroup vgRoot = (ViewGroup) this.findViewById(R.id.ll_tips_dialog);
		// The whole root layout is the click target, so a tap anywhere on the content closes the
		// dialog.
		vgRoot.setOnClickListener(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps the theme's size, so only the gravity
		// changes.
		lp.copyFrom(this.getWindow().getAttributes());
		// 处于中间
		lp.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tips_dialog:
			this.dismiss();
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.dismiss();
			break;
		default:
			break;
		}
		return true;
	}

}
