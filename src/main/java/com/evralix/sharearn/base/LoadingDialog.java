/*
 * Shows a dialog that can't be cancelled and holds a spinning image. onCreate inflates the layout,
 * binds the image and loads the rotation. show starts the rotation shortly after the window
 * appears, and dismiss stops it. The caller supplies the Handler for the delayed start and must
 * close the dialog itself.
 */
package com.evralix.sharearn.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.sharearn.R;

class LoadingDialog extends Dialog {

    @BindView(R.id.img_loading)
    ImageView mImageLoading;

    private Handler handler;
    private Animation rotateAnim;

    public LoadingDialog(Context context, Handler handler) {
        super(context, R.style.AppDialogNew_progress);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_loading);
        ButterKnife.bind(this);
        // Back presses and outside taps do not close the dialog; only dismiss does.
        setCancelable(false);
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
    }

    @Override
    public void show() {
        super.show();
        // A null handler fails here. The rotation starts 50 ms after super.show returns. By then
        // onCreate has bound mImageLoading, because Dialog runs onCreate inside the first show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImageLoading.startAnimation(rotateAnim);
            }
        }, 50);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mImageLoading.clearAnimation();
    }
}
