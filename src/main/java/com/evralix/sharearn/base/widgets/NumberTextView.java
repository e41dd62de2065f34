/*
 * A TextView subclass that only passes the three standard constructors through and adds no
 * behaviour of its own, extending the framework TextView with lint's warning about that
 * suppressed.
 */
package com.evralix.sharearn.base.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for balances, amounts and countdowns.
 */
@SuppressLint("AppCompatCustomView")
public class NumberTextView extends TextView {

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
