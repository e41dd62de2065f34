/*
 * A centered dialog with a WeChat login button and a cancel button. Login sends LOGINWECHAT to the
 * handler given at construction, if there is one, and then closes; cancel only closes.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

public class ExchangeLoginRemindDialog extends Dialog {
    private Context mContext;
    private Handler parentHandler;
    /**
     * ExchangeFragment's handler has a case for this code.
     */
    public static final int LOGINWECHAT = 9285;
    Bitmap mQCode;  //二维码

    public ExchangeLoginRemindDialog(Context context) {
        super(context, R.style.AppDialog);
        mContext = context;
    }

    public ExchangeLoginRemindDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        mContext = context;
        parentHandler = handler;
    }

    public ExchangeLoginRemindDialog(Context context, int themeResId) {
        super(context, R.style.AppDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_echange_login_remind);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied first, so only the size and gravity change.
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();  // 获取屏幕分辨率
        // On a 1080-pixel-wide screen the dialog becomes 972 wide and 648 high.
        lp.width = metric.widthPixels * 9 / 10;  // 宽度，屏幕的90%
        lp.height = (lp.width * 2) / 3;   // 高度，6:4比例
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @OnClick(R.id.btn_login)
    public void sendWechat() {
        // Dialogs created without a handler just close.
        if (parentHandler != null) {
            parentHandler.sendEmptyMessage(LOGINWECHAT);
        }
        ExchangeLoginRemindDialog.this.dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void clcikClose() {
        ExchangeLoginRemindDialog.this.dismiss();
    }
}
