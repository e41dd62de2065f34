/*
 * Shows a centered invite dialog at 80% of the screen width with close and confirm buttons.
 * onCreate sets the layout, binds the click handlers and resizes the window. Either button
 * dismisses the dialog, and only confirm notifies the listener given to the constructor.
 */
package com.evralix.sharearn.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

public class InviteDialog extends AppCompatDialog {
    private InviteDialogListener listener;
    public InviteDialog(Context context, InviteDialogListener listener) {
        super(context, R.style.DialogTheme);
        // A null listener leaves the field null, so confirm then only dismisses the dialog.
        if (listener != null && listener instanceof InviteDialogListener) {
            this.listener = listener;
        }
    }

    @OnClick({R.id.invite_close, R.id.invite_confirm})
    public void onAction(View view) {
        // The close branch is empty on purpose: close only dismisses, which both paths reach
        // below.
        if (view.getId() == R.id.invite_close) {

        } else if (view.getId() == R.id.invite_confirm) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        }

        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_dialog);
        // Binding must come after setContentView, since the click handlers are found in the
        // inflated layout.
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the theme's window settings, and only width and
        // gravity change.
        params.copyFrom(getWindow().getAttributes());
        // The width follows the screen in pixels. A 1080-pixel-wide display gives a 864-pixel
        // dialog, and the height is left as the theme sets it.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
    public interface InviteDialogListener {
        void onConfirm();
    }
}
