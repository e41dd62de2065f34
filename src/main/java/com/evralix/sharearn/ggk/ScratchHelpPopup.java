/*
 * Dialog that shows a bonus amount, given in hundredths, as a number with two decimals. It is
 * sized to most of the screen width and closes when its okay button is tapped.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

public class ScratchHelpPopup extends AppCompatDialog {
    private int amount = 0;
    @BindView(R.id.scratch_help_amount)
    TextView scratchBonus;

    public ScratchHelpPopup(Context context, int bonus) {
        super(context, R.style.DialogTheme);
        amount = bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_help_dlg);
        // Binding must come after setContentView, because the views are looked up in the dialog's
        // window.
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());

        // The copied attributes are kept, and only the width and gravity change: a 1080-pixel-wide
        // screen gives a width of 972.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);//宽高可设置具体大小
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // An amount of 1234 displays as 12.34. String.format uses the default locale here, so the
        // decimal separator can differ between devices.
        scratchBonus.setText(String.format("%.2f", amount / 100.0f));
    }

    @OnClick(R.id.scratch_help_okay)
    public void onAction(View v) {
        dismiss();
    }
}
