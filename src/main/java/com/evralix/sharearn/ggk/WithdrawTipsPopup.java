/*
 * A dialog built from the withdraw_tips_dlg layout. The okay button closes it.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;

import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.common.UpStoreDialog;

/**
 * 提现说明
 */
public class WithdrawTipsPopup extends UpStoreDialog {

    public WithdrawTipsPopup(Context context) {
        super(context, R.layout.withdraw_tips_dlg);
    }

    /**
     * Only the okay button closes the dialog from code.
     */
    @OnClick(R.id.withdraw_tips_okay)
    public void onOkay() {
        dismiss();
    }
}
