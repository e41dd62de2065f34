/*
 * Test helpers that feed clicks and touch strokes straight into views and run the main looper, so
 * screens react as they would to a user.
 */
package com.evralix.sharearn.ggk;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/**
 * Taps, and wipes a scratch area the way a finger does: down at the top left, then back and forth across
 * the area row by row, then up.
 */
final class Scratching {

    private Scratching() {
    }

    /**
     * A tap on a view on screen. The main looper runs before (a window shown just now is attached
     * only then) and after it, as between two taps of a user: ButterKnife takes a further tap only
     * once its re-enable message, posted through the tapped view, has run.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dispatches every event to the area itself, all with one shared timestamp. Rows run from y =
     * 0 in steps of 10, up to and including the height, each stroke crossing the full width in
     * alternating directions. For a height of 95 there are ten rows, 0 through 90. A view with no
     * size still gets one row at y = 0, of zero length.
     */
    static void wipe(View area) {
        int width = area.getWidth();
        int height = area.getHeight();
        long time = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        boolean right = true;
        for (int y = 0; y <= height; y += 10) {
            area.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, right ? 0 : width, y, 0));
            area.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, right ? width : 0, y, 0));
            right = !right;
        }
        area.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, height, 0));
    }
}
