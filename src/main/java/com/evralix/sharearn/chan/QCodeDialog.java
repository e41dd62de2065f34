/*
 * Reuses CoinExchangeExplainDialog with its own layout and close button id, and adds only the
 * loading of a fixed QR image into iv_qcode.
 */
package com.evralix.sharearn.chan;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;

/**
 * Shows the official account's QR code: cash goes out as a WeChat red packet only to users who
 * follow it.
 */
public class QCodeDialog extends CoinExchangeExplainDialog {

    private static final String URL_OFFICIAL_QRCODE = "http://images.example/official_qrcode.png";

    public QCodeDialog(Context context) {
        super(context, R.layout.dlg_qcode, R.id.btn_qcode_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide fetches the image away from the main thread and sets it on iv_qcode when ready.
        Glide.with(getContext()).load(URL_OFFICIAL_QRCODE).into((ImageView) findViewById(R.id.iv_qcode));
    }
}
