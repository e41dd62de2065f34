/*
 * Shows a centered dialog telling the user how many cards they can scratch today, using a count
 * fixed when the dialog is constructed. During onCreate, ButterKnife binds the title view and the
 * okay button after the layout is set, and the okay click only dismisses the dialog.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

/**
 * Popup window, show user today's valid cards.
 */

public class DailySummaryPopup extends AppCompatDialog {

    @BindView(R.id.daily_summary_title)
    TextView mSummary;

    private int cardCount = 0;

    public DailySummaryPopup(Context context, int count) {
        super(context, R.style.DialogTheme);
        cardCount = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_summary_dlg);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        // Width is 90% of the screen width, truncated, so a 1080-pixel display gives 972 pixels;
        // the other attributes are copied first, so only width and gravity change.
        params.width = (int)(this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);

        // %d is replaced by cardCount; mSummary is non-null here only because bind ran above.
        mSummary.setText(String.format("总共可刮%d张刮刮卡", cardCount));
    }

    @OnClick(R.id.daily_summary_okay)
    public void onUserOkay() {
        dismiss();
    }
}
