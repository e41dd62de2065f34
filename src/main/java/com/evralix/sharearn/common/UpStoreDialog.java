/*
 * Shows a notice layout centred at 80% of the screen width and bound with ButterKnife; the default
 * layout's confirm button only dismisses. Subclasses pass another layout through the protected
 * constructor.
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

/**
 * Tells the user to get new versions from the app store.
 */
public class UpStoreDialog extends AppCompatDialog {

    private int layoutId = R.layout.up_store_dlg;

    public UpStoreDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    /**
     * Another centred notice of the same size; the subclass binds its own button.
     */
    protected UpStoreDialog(Context context, int layoutId) {
        this(context);
        // Assigned after this(context) returns and before onCreate runs, so setContentView uses
        // it.
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // A 1080-pixel screen gives (int) 864.0, which is 864.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @OnClick(R.id.up_store_confirm)
    public void onExitApp(View view) {
        dismiss();
    }
}
