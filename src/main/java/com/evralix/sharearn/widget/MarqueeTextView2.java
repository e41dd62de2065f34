/*
 * A TextView that always reports itself focused. TextView runs its marquee only while focused or
 * selected, so the text keeps scrolling. The layout must still set single line and marquee
 * ellipsizing.
 */
package com.evralix.sharearn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text keeps scrolling (marquee) without needing the focus.
 */
public class MarqueeTextView2 extends TextView {

    public MarqueeTextView2(Context context) {
        super(context);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
