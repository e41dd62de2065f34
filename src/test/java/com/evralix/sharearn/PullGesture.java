/*
 * Drives a load-more pull on a PullToRefresh list with real touch events. It selects the last data
 * row, waits until that row is visible, then sends a down, twenty moves and an up straight to the
 * view.
 */
package com.evralix.sharearn;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stubserver.Frames;

/**
 * For tests: a finger pulling a PullToRefresh list up from its end (load more), as a user does:
 * the list is first scrolled to its last row, then dragged and let go.
 */
public final class PullGesture {

    public static void upFromEnd(PullToRefreshListView ptr) throws InterruptedException {
        ListView list = ptr.getRefreshableView();
        // the last row before the list's own loading footer, which cannot be selected
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        Frames.until(() -> list.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount());
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move comes 10 ms later and 40 px higher than the last, so the finger travels 800 px
        // up over 200 ms, starting from 80% of the height. The up arrives at 220 ms at the end
        // point.
        for (int i = 1; i <= 20; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 800, 0));
    }
}
