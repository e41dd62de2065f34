/*
 * Shows the newcomer gift layout in the app dialog style. Its OK button only dismisses the dialog,
 * so closing gives the caller no result.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evralix.sharearn.R;

/**
 * The newcomer gift note shown on the first visit of the account tab.
 */
public class NewPeopleGiftDialog extends Dialog {

    public NewPeopleGiftDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_new_people_gift);
        // The listener is set here because the button exists only after setContentView.
        findViewById(R.id.btn_new_people_gift_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
