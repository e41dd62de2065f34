/*
 * A ScrollView that stops intercepting touches while a drag is mostly horizontal, leaving those
 * gestures to its children.
 */
package com.evralix.sharearn.ad.coral;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollInterceptView extends ScrollView {

    private float lastX;
    private float lastY;
    private float sumDx;
    private float sumDy;

    public ScrollInterceptView(Context context) {
        super(context);
    }

    public ScrollInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart with each new gesture, so earlier drags do not skew the
                // direction test.
                sumDx = sumDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX(), dy = ev.getY();
                // Distances accumulate as absolute steps. For example, moves of (10,3) then (2,8)
                // give 12 against 11, which still counts as horizontal, so the child keeps the
                // events; otherwise ScrollView's own interception decides.
                sumDx += Math.abs(dx - lastX);
                sumDy += Math.abs(dy - lastY);
                lastX = dx;
                lastY = dy;
                if (sumDx > sumDy) {
                    return false; // disable interception while scroll horizontally
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
