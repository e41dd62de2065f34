package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;

/**
 * Shows the official account's QR code: cash goes out as a WeChat red packet only to users who
 * follow it.
 */
public class QCodeDialog extends Dialog {

    private static final String URL_OFFICIAL_QRCODE = "http://images.example/official_qrcode.png";

    public QCodeDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_qcode);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels * 4 / 5;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        Glide.with(getContext()).load(URL_OFFICIAL_QRCODE).into((ImageView) findViewById(R.id.iv_qcode));
        findViewById(R.id.btn_qcode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
