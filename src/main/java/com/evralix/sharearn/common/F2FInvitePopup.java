/*
 * Encodes the fixed invite URL as a 500 by 500 QR matrix with ZXing, turns it into a bitmap and
 * shows it in a centred dialog 80% of the screen wide. The close button is bound by ButterKnife's
 * @OnClick and only dismisses the dialog.
 */
package com.evralix.sharearn.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evralix.sharearn.R;

/**
 * 面对面邀请: a QR code of the app's download page for a friend to scan.
 */
public class F2FInvitePopup extends AppCompatDialog {
    public static final String INVITE_URL = "https://sj.qq.com/myapp/detail.htm?apkName=com.evralix.sharearn";

    public F2FInvitePopup(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2f_invite_dlg);
        ButterKnife.bind(this);

        ImageView qrcode = findViewById(R.id.f2f_qrcode);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(INVITE_URL, BarcodeFormat.QR_CODE, 500, 500);
            qrcode.setImageBitmap(bitMatrix2Bitmap(matrix));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // For example, a 1080-pixel-wide screen gives (int) 864.0, which is 864 pixels.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major order: point (i, j) goes to index i + j * w, which matches setPixels with
        // stride w. In a 500-wide matrix, point (3, 2) lands at 3 + 1000 = 1003.
        int[] rawData = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                rawData[i + (j * w)] = matrix.get(i, j) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for black and
        // white.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @OnClick(R.id.f2f_close)
    public void onUserAction(View view) {
        dismiss();
    }
}
