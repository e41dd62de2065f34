/*
 * Sets only the base dialog style and gives itself no layout or behaviour.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evralix.sharearn.R;

/**
 * The account page keeps a field of this type and never shows it.
 */
public class InviteFriendDialog extends Dialog {

    public InviteFriendDialog(Context context) {
        super(context, R.style.dialog_style_base);
    }
}
