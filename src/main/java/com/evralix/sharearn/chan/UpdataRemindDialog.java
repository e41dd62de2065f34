/*
 * Shows a centred, square update prompt that the user cannot dismiss by touching outside it. The
 * quit button, the update button and the Back key each only post a message code to the handler the
 * caller supplied. Closing the dialog and any follow-up action are left to that handler. A handler
 * has to be supplied through the two-argument constructor before any of these inputs is used.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

public class UpdataRemindDialog extends Dialog {

    private Context mContext;
    private Handler parentHandler;

    /**
     * What values posted to parentHandler: quit button, update button and Back key, in that order.
     */
    public static final int CLICKQUIT = 96001;
    public static final int CLICKUPDATE = 96002;
    public static final int CLICKBACK = 96003;


    public UpdataRemindDialog(Context context) {
        super(context, R.style.AppDialog);
        this.mContext = context;
    }

    public UpdataRemindDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.mContext = context;
        this.parentHandler = handler;
    }

    public UpdataRemindDialog(Context context, int themeResId) {
        super(context, R.style.AppDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_update_remind_type2);
        ButterKnife.bind(this);

        Window win = this.getWindow();   //设置布局位置和长宽
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(win.getAttributes());

        DisplayMetrics metric = this.getContext().getResources().getDisplayMetrics();
        // Width is 90% of the screen width and height matches it; for example, a 1080 px screen
        // gives 972 × 972. Multiplying before dividing avoids integer 9 / 10 becoming 0.
        lp.width = metric.widthPixels * 9 / 10;
        lp.height = lp.width;

        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
    }

    @OnClick(R.id.btn_quit)
    public void clickQuit() {
        parentHandler.sendEmptyMessage(CLICKQUIT);
    }

    @OnClick(R.id.btn_update)
    public void clickUpdate() {
        parentHandler.sendEmptyMessage(CLICKUPDATE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Returning true for Back consumes the key, so the dialog does not cancel itself and stays
        // open unless the handler dismisses it; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            parentHandler.sendEmptyMessage(CLICKBACK);
            handled = true;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
