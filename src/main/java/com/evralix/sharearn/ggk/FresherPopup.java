/*
 * Shows a centered guide dialog for new users with a single confirm button. The caller supplies an
 * ActionCallback at construction; tapping the button calls it, if present, and then dismisses the
 * dialog.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

/**
 * Popup window, give new comer guide info.
 */

public class FresherPopup extends AppCompatDialog {

    public interface ActionCallback {
        void onConfirm();
    }

    /**
     * May be null; onUserAction checks it before calling.
     */
    private ActionCallback callback;

    public FresherPopup(Context context, ActionCallback callback) {
        super(context, R.style.DialogTheme);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggk_fresher_dlg);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        // 90% of the screen width, so 720 pixels becomes 648.
        params.width = (int)(this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);
    }

    @OnClick(R.id.ggk_fresher_okay)
    public void onUserAction() {
        if (null != callback) {
            // The callback runs before dismiss, while the dialog is still showing.
            callback.onConfirm();
        }
        dismiss();
    }
}
