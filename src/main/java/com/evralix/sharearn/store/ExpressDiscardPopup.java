/*
 * A centered confirmation dialog with OK and close buttons; OK calls the DiscardListener given to
 * the constructor, and either button dismisses the dialog. onCreate must set the content view
 * before binding so that the buttons exist when clicks are attached.
 */
package com.evralix.sharearn.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;

public class ExpressDiscardPopup extends AppCompatDialog{

    private DiscardListener listener;

    public ExpressDiscardPopup(Context context, DiscardListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_discard_dlg);
        ButterKnife.bind(this);
        WindowManager.LayoutParams currentParams = getWindow().getAttributes();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(currentParams);
        // Width is 90% of the screen width in pixels, truncated, so 1080 gives 972. The copied
        // attributes keep the window's other settings.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @OnClick({R.id.express_discard_ok, R.id.express_discard_close})
    public void onUserAction(View v) {
        switch (v.getId()) {
            case R.id.express_discard_close :
                break;
            case R.id.express_discard_ok :
                // A null listener is allowed; OK then only dismisses the dialog.
                if (listener != null) {
                    listener.onDiscard();
                }
                break;
            // A click from any other view returns without dismissing.
            default :
                return;
        }
        dismiss();
    }

    public interface DiscardListener {
        void onDiscard();
    }
}
