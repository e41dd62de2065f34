/*
 * A LinearLayout subclass that adds no behaviour. Only the constructors for code and XML inflation
 * are declared, so it cannot be inflated with a default style attribute.
 */
package com.evralix.sharearn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of category tabs inside the earning page's HorizontalScrollView.
 */
public class SmoothScrollLinearLayout extends LinearLayout {

    public SmoothScrollLinearLayout(Context context) {
        super(context);
    }

    public SmoothScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
