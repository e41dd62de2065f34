/*
 * A centred dialog four fifths of the screen wide that shows a layout and closes when its button
 * is pressed. The public constructor uses the coin explanation layout and notifies a handler. The
 * protected one reuses the same window setup for other notices.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evralix.sharearn.R;

/**
 * Explains how reading earns gold and how gold turns into cash. Its button closes it and sends the
 * given message code to the parent handler.
 */
public class CoinExchangeExplainDialog extends Dialog {

    private int mMessageCode;
    private Handler parentHandler;
    private int layoutId = R.layout.dlg_coin_exchange_explain;
    private int buttonId = R.id.btn_explain_confirm;

    public CoinExchangeExplainDialog(Context context, int messageCode, Handler handler) {
        super(context, R.style.AppDialog);
        this.mMessageCode = messageCode;
        this.parentHandler = handler;
    }

    /**
     * Another centred notice of the same size whose button only closes it.
     */
    protected CoinExchangeExplainDialog(Context context, int layoutId, int buttonId) {
        // Chains with no handler, so the button only closes the dialog. The layout and button ids
        // are replaced here, before onCreate reads them when the dialog is first shown.
        this(context, 0, null);
        this.layoutId = layoutId;
        this.buttonId = buttonId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied first, so only the width and gravity change.
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        // For example, a screen 1080 px wide gives a dialog 864 px wide.
        lp.width = metric.widthPixels * 4 / 5;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentHandler != null) {
                    // The message, carrying the code given at construction, is sent before the
                    // dialog is dismissed.
                    parentHandler.sendEmptyMessage(mMessageCode);
                }
                dismiss();
            }
        });
    }
}
