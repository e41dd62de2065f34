/*
 * Shows a full-width sheet pinned to the bottom of the screen with a single pay button. Tapping
 * the button sends message code 24576 to the caller's handler, when one was supplied, and then
 * closes the sheet.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.evralix.sharearn.R;

@SuppressWarnings(value = { "unused" })
public class YyscPaymentDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "[MS-Notify]";
	private Handler parentHandler;

	public YyscPaymentDialog(Context context, int theme) {
		super(context, theme);
	}

	public YyscPaymentDialog(Context context) {
		super(context, R.style.style_dialog_general);
	}

	// Only this constructor sets parentHandler. Without a handler, a tap just closes the dialog.
	public YyscPaymentDialog(Context context, Handler handler) {
		super(context, R.style.style_dialog_general);
		parentHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog_yysc_payment);
		Button btnActionBig = (Button) findViewById(R.id.btn_yysc_payment_wx);
		btnActionBig.setOnClickListener(this);
		// 拉伸dialog至屏幕宽度
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps the theme's settings, so only the width and
		// gravity change.
		lp.copyFrom(this.getWindow().getAttributes());
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		// 靠底部
		lp.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		Message msg = null;
		switch (v.getId()) {
		case R.id.btn_yysc_payment_wx:
			if (parentHandler != null) {
			    // obtainMessage binds the message to parentHandler, so sendToTarget delivers it
			    // there. The receiver must check for this same code.
			    msg = parentHandler.obtainMessage(24576);
				msg.sendToTarget();
			}
			this.dismiss();
		default:
			break;
		}
	}
}
