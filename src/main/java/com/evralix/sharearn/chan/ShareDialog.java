/*
 * Opens a full-width panel at the bottom of the screen and forwards share choices to the parent
 * handler as messages. The protected constructor lets subclasses use another layout with no
 * handler. The help dialog that clickHelp opens is given the same handler.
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

import butterknife.ButterKnife;

import com.evralix.sharearn.R;

/**
 * Share panel of a reading page: the parent handler gets SignDialog.TOWECHAT or TOTIMELINE for
 * the chosen target and does the sharing itself.
 */
public class ShareDialog extends Dialog {

    /**
     * Sent to the parent when the share-rules dialog is closed.
     */
    public static final int MSG_HELP_CLOSED = 4490;

    private Handler parentHandler;
    /**
     * onCreate reads this value. Only the protected constructor replaces it, so it is fixed before
     * show().
     */
    private int layoutId = R.layout.dlg_chan_share;

    public ShareDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.parentHandler = handler;
    }

    /**
     * A bottom share panel of another layout; the subclass handles its buttons.
     */
    protected ShareDialog(Context context, int layoutId) {
        this(context, (Handler) null);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ButterKnife.bind(this);

        // Copying the current attributes keeps the window's other settings; only the width becomes
        // the screen width in pixels and the gravity becomes the bottom edge. For example, a
        // 1080-pixel-wide screen gives lp.width 1080.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    public void onButtonAction(View view) {
        // Subclasses built with the layout constructor have no handler, so their taps stop here.
        // Ids other than the two share buttons send nothing.
        if (parentHandler == null) {
            return;
        }
        if (view.getId() == R.id.share_to_wechat) {
            parentHandler.sendEmptyMessage(SignDialog.TOWECHAT);
        } else if (view.getId() == R.id.share_to_timeline) {
            parentHandler.sendEmptyMessage(SignDialog.TOTIMELINE);
        }
    }

    public void clickClose() {
        dismiss();
    }

    public void clickHelp() {
        new CoinExchangeExplainDialog(getContext(), MSG_HELP_CLOSED, parentHandler).show();
    }
}
