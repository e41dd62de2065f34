/*
 * Extends Volley's NetworkImageView so that, once an image is loaded, a view with a fixed width
 * takes its height from the image's aspect ratio.
 */
package com.evralix.sharearn.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView whose height follows the loaded image's proportions when its width is
 * fixed by the layout.
 */
public class AdjustableNetworkImageView extends NetworkImageView {

    public AdjustableNetworkImageView(Context context) {
        super(context);
    }

    public AdjustableNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // The ratio applies only when the image width is known, the width is exact and the height
        // is not fixed. Any other case, including before the image arrives, uses normal measuring.
        if (drawable != null && drawable.getIntrinsicWidth() > 0
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is multiplied before dividing to keep integer precision. A 300-pixel-wide
            // view showing a 600 by 400 image gets 300 * 400 / 600 = 200.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
