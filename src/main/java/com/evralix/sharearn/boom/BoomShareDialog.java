/*
 * A share dialog built from the boom share layout that hands the chosen target to a listener and
 * then closes.
 */
package com.evralix.sharearn.boom;

import android.content.Context;
import android.view.View;

import com.evralix.sharearn.R;
import com.evralix.sharearn.chan.ShareDialog;

/**
 * Asks where the invite poster goes: to a WeChat friend or to the timeline. The listener draws
 * and shares it.
 */
public class BoomShareDialog extends ShareDialog {

    private BoomShareListener listener;

    public BoomShareDialog(Context context, BoomShareListener listener) {
        super(context, R.layout.dlg_boom_share);
        this.listener = listener;
    }

    @Override
    public void onButtonAction(View view) {
        if (listener != null) {
            if (view.getId() == R.id.boom_share_friends) {
                listener.shareToFriends();
            } else if (view.getId() == R.id.boom_share_timeline) {
                listener.shareToTimeline();
            }
        }
        dismiss();
    }

    public interface BoomShareListener {
        void shareToFriends();

        void shareToTimeline();
    }
}
