/*
 * Shows a centered dialog that lists the comma-separated numbers passed to the constructor, three
 * per line, with a close button. The window is sized to 90% of the screen width and 50% of its
 * height.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evralix.sharearn.R;

public class YyscLuckyNumberDialog extends Dialog {
	private static final String TAG = "[LM-YyscLN]";
	private Button btnCloseDialog;
	private String luckyNumber;

	public YyscLuckyNumberDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * onCreate splits luckyNumber, so it must be non-null, and only this constructor sets it.
	 */
	public YyscLuckyNumberDialog(Context context, String numbers) {
		super(context, R.style.style_dialog_general);
		luckyNumber = numbers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_yysc_dialog_lucky_numbers);
		btnCloseDialog = (Button) findViewById(R.id.btn_yysc_dialog_close);
		btnCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YyscLuckyNumberDialog.this.dismiss();
			}
		});
		TextView tvLuckyNumbers = (TextView) findViewById(R.id.tv_yysc_lucky_number_content);
		String[] numbers = luckyNumber.split(",");
		StringBuffer sb = new StringBuffer();
		// Each number is followed by two spaces, with a newline after every third. For example,
		// "1,2,3,4" becomes "1  2  3  \n4  ", and an empty string gives a single empty entry.
		for (int i = 0; i < numbers.length; i++) {
			sb.append(numbers[i]).append("  ");
			if ((i + 1) % 3 == 0) {
				sb.append('\n');
			}
		}
		tvLuckyNumbers.setText(sb.toString());

		// 设置dialog大小
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(this.getWindow().getAttributes());
		DisplayMetrics metric = this.getContext().getResources().getDisplayMetrics();
		// For example, a 1080×1920 screen gives a 972×960 window.
		lp.width = (int) (metric.widthPixels * 0.90);
		lp.height = (int) (metric.heightPixels * 0.5);
		lp.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(lp);
	}

}
