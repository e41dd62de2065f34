/*
 * A dialog that loads an image from a fixed URL into the follow_admin_qrcode view and offers
 * close, QQ, share and save actions. Every action except close reports a code to the
 * FollowAdminListener, and every action dismisses the dialog. onCreate binds the layout first,
 * then sizes the window and starts the image load.
 */
package com.evralix.sharearn.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;

public class FollowAdminDialog extends Dialog {
    private static final String TAG = FollowAdminDialog.class.getSimpleName();
    /**
     * Codes passed to onHowtoFollow: SAVE_OFFICIAL_QRCODE for the save button, and
     * CHAT_OFFICIAL_QRCODE for the image, QQ and share buttons.
     */
    public static final int SAVE_OFFICIAL_QRCODE = 0;
    public static final int CHAT_OFFICIAL_QRCODE = 1;

    @BindView(R.id.follow_admin_qrcode)
    ImageView mOfficialAccount;

    public interface FollowAdminListener {
        void onHowtoFollow(int type);
    }

    /**
     * May be null; navigate checks it before each call.
     */
    private FollowAdminListener listener;

    public FollowAdminDialog(Context context, FollowAdminListener listener) {
        super(context, R.style.AppDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_admin_dlg);
        ButterKnife.bind(this);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only width and gravity change; the width is
        // 90% of the screen, for example 972 px on a 1080 px display.
        layoutParams.copyFrom(getWindow().getAttributes());

        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        layoutParams.width = (int)(0.9 * width);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        
        Glide.with(getContext())
                .load("http://images.example/renwu/0050/C57970D4949AB9082D586A46CA4CE4B2.jpg")
                .into(mOfficialAccount);
    }

    @OnClick({R.id.follow_admin_qrcode, R.id.follow_admin_close,
            R.id.follow_admin_qq, R.id.follow_admin_share, R.id.follow_admin_save
    })
    public void navigate(View view) {
        // The image, QQ and share ids all report the same CHAT code, so the listener cannot tell
        // them apart.
        switch (view.getId()) {
            case R.id.follow_admin_qrcode:
            case R.id.follow_admin_qq:
            case R.id.follow_admin_share:
                if (listener != null) listener.onHowtoFollow(CHAT_OFFICIAL_QRCODE);
                dismiss();
                break;
            case R.id.follow_admin_save:
                if (listener != null) listener.onHowtoFollow(SAVE_OFFICIAL_QRCODE);
                dismiss();
                break;
            case R.id.follow_admin_close:
                dismiss();
                break;
        }
    }

}
