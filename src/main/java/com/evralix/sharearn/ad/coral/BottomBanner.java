/*
 * A RelativeLayout that fills its title, description and icon child views from ad fields and
 * slides itself up from below when shown. bind() should run before show(): if title, desc or
 * iconUrl is empty it clears the visible flag, and show() then does nothing. The icon bitmap
 * arrives later through BitmapLoader's callback.
 */
package com.evralix.sharearn.ad.coral;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evralix.sharearn.R;

public class BottomBanner extends RelativeLayout {

    /**
     * Cleared only by bind() on incomplete data. Nothing sets it back to true, so after that
     * show() returns at once for the rest of this view's life.
     */
    private boolean visible = true;
    /**
     * Bound to the Looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    public BottomBanner(Context context) {
        super(context, null);
    }

    public BottomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (!visible) {
            return;
        }
        setVisibility(View.VISIBLE);

        // Starts one full view height below its place and slides to 0 over 300 ms; e.g. a 120 px
        // banner moves from +120 to 0. Before layout getHeight() is 0, so nothing visibly slides.
        float startY = this.getHeight();
        float endY = 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, startY, endY);
        translateAnimation.setDuration(300);
        setAnimation(translateAnimation);

        translateAnimation.start();
    }

    public void bind(String title, String desc, String iconUrl, String buttonText) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl)) {
            visible = false;
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.desc)).setText(desc);
        BitmapLoader.load(iconUrl, new BitmapLoader.BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Posting hands the bitmap to the handler's thread, whatever thread BitmapLoader
                // calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) findViewById(R.id.icon)).setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
