package com.evralix.sharearn.boom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.evralix.sharearn.R;

/**
 * Asks where the invite poster goes: to a WeChat friend or to the timeline. The listener draws
 * and shares it.
 */
public class BoomShareDialog extends Dialog {

    private BoomShareListener listener;

    public BoomShareDialog(Context context, BoomShareListener listener) {
        super(context, R.style.AppDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_boom_share);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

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
