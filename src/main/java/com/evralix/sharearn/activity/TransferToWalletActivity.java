/*
 * Lets the user pick a payment-code image from the gallery and submit a withdrawal request to the
 * backend as a multipart POST. Tapping the image launches a picker. onActivityResult decodes the
 * chosen picture at a reduced size and keeps it in bmpWechatBarcode. The confirm button builds the
 * request from stored user data and that bitmap, then shows a blocking progress dialog. The Volley
 * callbacks close the dialog and act on the numeric "result" field.
 */
package com.evralix.sharearn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MultipartEntity;
import com.evralix.sharearn.util.MultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class TransferToWalletActivity extends Activity {
    public static final String TAG = "[SE-Transfer]";
    /**
     * Shares the value 0x01 with PICK_FROM_GALLERY without conflict, because one is a Handler
     * message code and the other an activity request code.
     */
    private static final int MSG_POST_SUBMIT_OK = 0x01;
    private static final int PICK_FROM_GALLERY = 0x01;

    @BindView(R.id.img_wechat_barcode)
    ImageView imgWechatBarcode;
    @BindView(R.id.btn_transfer_confirm)
    Button btnConfirm;

    @BindView(R.id.btn_page_left)
    ImageButton btnPageLeft;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    private AlertDialog progressDialog;

    /**
     * Written only by onActivityResult and read by submitTransferRequest; while it is null the
     * request carries no image part.
     */
    private Bitmap bmpWechatBarcode = null;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POST_SUBMIT_OK) {
                Toast.makeText(TransferToWalletActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_transfer);
        ButterKnife.bind(this);
        btnPageLeft.setVisibility(View.VISIBLE);
        tvPageTitle.setText(R.string.str_transfer_wallet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick leaves the previously chosen image in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_GALLERY:
                    Uri pickUri = data.getData();
                    try {
                        // decodeBitmapStream returns null when the file cannot be opened, which
                        // clears the preview and makes the next submission go without an image.
                        bmpWechatBarcode = decodeBitmapStream(pickUri);
                        imgWechatBarcode.setImageBitmap(bmpWechatBarcode);
                    } catch (Exception e) {
                        L.e(TAG, "getBitmap() return:" + e.getMessage());
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.img_wechat_barcode)
    public void onBarcodeClicked() {
        pickBarcodeFromGallery();
    }
    private void pickBarcodeFromGallery(){
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "系统中没有安装有相册应用", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Decodes in two passes over two separately opened streams: the first reads only the
     * dimensions, and the second decodes pixels subsampled toward the screen width.
     */
    private Bitmap decodeBitmapStream(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled in.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(
                    getContentResolver().openInputStream(uri), null, opts);
            Display display = this.getWindowManager().getDefaultDisplay();
            int windowWidth = display.getWidth();
            int scale = 1;
            if (opts.outWidth > windowWidth) {
                // Integer division, e.g. a 3000 px wide image on a 1080 px display gives 3000 /
                // 1080 = 2. Images no wider than the screen keep scale 1.
                scale = opts.outWidth / windowWidth;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;
            // The stream is reopened because the bounds pass has already consumed the first one.
            bitmap = BitmapFactory.decodeStream(
                    getContentResolver().openInputStream(uri), null, opts);
    
        } catch (FileNotFoundException e) {
            L.e(TAG, "FileNotFoundException :" + e.getMessage());
        }
        return bitmap;
    }

    public byte[] bitmapToBytes(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the maximum JPEG quality, so the uploaded part is as large as that
        // encoding produces.
        bm.compress(Bitmap.CompressFormat.JPEG, 100,baos);
        return baos.toByteArray();
    }

    @OnClick(R.id.btn_page_left)
    public void onPageTitleLeft(){
        finish();
    }
    @OnClick(R.id.btn_transfer_confirm)
    public void onBtnConfirm() {
        submitTransferRequest();
    }

    /**
     * Creates a new dialog on every call and overwrites progressDialog, so hideProgressing only
     * ever dismisses the most recent one.
     */
    private void showProgressing() {
        L.i(TAG, "showProgressBar called in onCreate");
        View progressView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_progressbar, null);
        TextView tvProgressInfo = (TextView) progressView.findViewById(R.id.tv_progress_info);
        tvProgressInfo.setText("正在提交请求，请稍侯");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        progressDialog = builder.create();
        progressDialog.show();
        // The custom view is set after show(), because AlertDialog builds its own content when it
        // is first shown and would otherwise replace this view.
        progressDialog.getWindow().setContentView(progressView);

        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        lp.gravity = Gravity.CENTER;
        // The cast applies to density alone, so a density of 2.75 becomes 2 and the width is 520
        // px.
        lp.width = (int) dm.density * 260;
        progressDialog.getWindow().setAttributes(lp);
    }

    private void hideProgressing() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void submitTransferRequest(){
        final String REQ_URL_SUBMIT = "http://news.app-backend.example/news_order.jsp";
        com.evralix.sharearn.util.MultipartRequest postRequest = new com.evralix.sharearn.util.MultipartRequest(REQ_URL_SUBMIT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.i(TAG, "onResponse : " + response);
                JSONObject jsonObj = JSONUtil.getJSON(response);
                // The dialog is closed before the result is examined, so it disappears whatever
                // code the server returns.
                hideProgressing();
                int error = JSONUtil.getInt(jsonObj, "result");
                if (error == 0) {
                    Toast.makeText(TransferToWalletActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Result code 10 tells the launching activity that the withdrawal was accepted
                    // before this screen closes.
                    setResult(10);
                    finish();
                } else if (error == 1) {
                    // no feedback for this result
                } else if (error == 3) {
                    // no feedback for this result
                } else if (error == 2) {
                    Toast.makeText(TransferToWalletActivity.this, "余额满100元才可提现，继续努力哟", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "onErrorResponse : " + error.toString());
                hideProgressing();
                if (error instanceof TimeoutError) {
                    Toast.makeText(TransferToWalletActivity.this, getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferToWalletActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        MultipartEntity entity = postRequest.getMultiPartEntity();
        // Falls back to an empty string when no open id has been stored, and that empty value is
        // still sent.
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        entity.addStringPart("cmd", "49");
        entity.addStringPart("wx_open_id", strOpenId);
        entity.addStringPart("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        // The current time in milliseconds gives each submission a different value.
        entity.addStringPart("random", Long.toString(System.currentTimeMillis()));
        entity.addStringPart("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        entity.addStringPart("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        entity.addStringPart("android_version", Integer.toString(Build.VERSION.SDK_INT));
        if(bmpWechatBarcode != null)
            entity.addBinaryPart("code_img", bitmapToBytes(bmpWechatBarcode));

        // Shown before the request is queued, so a callback that arrives quickly still finds a
        // dialog to dismiss.
        showProgressing();
        // Volley's policy: a 60 s timeout, up to three retries after the first attempt, and a
        // backoff multiplier of 1.0 that grows each retry's timeout by its current value.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 3, 1.0f));
        SharearnApplication.getInstance().addToRequestQueue(postRequest, "");
    }
}
