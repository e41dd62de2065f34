/*
 * Extends TextView so that any typeface applied to it, including one set during inflation, is
 * swapped for a font file bundled in the app's assets.
 */
package com.evralix.sharearn.base.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The tf argument is ignored: every call reads the asset font again and applies it, so a
        // caller's style choice never reaches the view.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/1900805.ttf");
        super.setTypeface(face);
    }
}
