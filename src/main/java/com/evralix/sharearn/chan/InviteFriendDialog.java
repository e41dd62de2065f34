/*
 * Shows the invite layout, binds it with ButterKnife and turns the button tap into MSG_INVITE for
 * the handler given to the constructor.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.evralix.sharearn.R;

/**
 * Invites the user to bring friends; its button closes it and sends MSG_INVITE to the parent,
 * which opens the invite screen.
 */
public class InviteFriendDialog extends Dialog {

    public static final int MSG_INVITE = 4491;

    private Handler parentHandler;

    public InviteFriendDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.parentHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_invite_friend);
        // Must follow setContentView, because binding looks views up in the content just set.
        ButterKnife.bind(this);
    }

    public void clickInvite() {
        // A null handler only skips the message; the dialog still closes.
        if (parentHandler != null) {
            parentHandler.sendEmptyMessage(MSG_INVITE);
        }
        dismiss();
    }
}
