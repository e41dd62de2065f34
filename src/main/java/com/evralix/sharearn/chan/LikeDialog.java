/*
 * Shows the rating request layout. onActionConfirm only dismisses it and reports nothing back.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.evralix.sharearn.R;

/**
 * Asks the user for a good rating; its button closes it.
 */
public class LikeDialog extends Dialog {

    public LikeDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_like);
        // Comes after setContentView, since binding searches the content just set.
        ButterKnife.bind(this);
    }

    public void onActionConfirm() {
        dismiss();
    }
}
