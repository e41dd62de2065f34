/*
 * Shows the secret-gift layout and acts as its own click listener. It checks the view id so that
 * only the close button dismisses.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evralix.sharearn.R;

/**
 * The account page's secret-gift popup: tells how the gift is earned and closes on its button.
 */
public class SecretGiftDialog extends Dialog implements View.OnClickListener {

    public SecretGiftDialog(Context context) {
        super(context, R.style.dialog_style_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_secret_gift);
        findViewById(R.id.btn_dialog_secret_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view using this listener falls through, and nothing happens.
        if (v.getId() == R.id.btn_dialog_secret_close) {
            dismiss();
        }
    }
}
