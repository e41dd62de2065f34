/*
 * A GridView that lays out every row at full height, so that a scrolling parent does the
 * scrolling.
 */
package com.evralix.sharearn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: it measures all its rows instead of scrolling on its own.
 */
public class MyGidView extends GridView {

    public MyGidView(Context context) {
        super(context);
    }

    public MyGidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold makes GridView measure every row. The top
        // two bits of a spec hold the mode, so MAX_VALUE >> 2 keeps the size out of them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
