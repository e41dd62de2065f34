package com.evralix.sharearn;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stubserver.Frames;

/**
 * For tests: a finger pulling a PullToRefresh list up from its end (load more) or down from its
 * top (refresh), as a user does: the list is first scrolled to that row, then dragged and let go.
 */
public final class PullGesture {

    public static void upFromEnd(PullToRefreshListView ptr) throws InterruptedException {
        ListView list = ptr.getRefreshableView();
        // the last row before the list's own loading footer, which cannot be selected
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        Frames.until(() -> list.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount());
        drag(ptr, ptr.getHeight() * 0.8f, -40);
    }

    /** The same from the list's first row downward (refresh). */
    public static void downFromTop(PullToRefreshListView ptr) throws InterruptedException {
        ptr.getRefreshableView().setSelection(0);
        Frames.until(() -> ptr.getRefreshableView().getFirstVisiblePosition() == 0);
        drag(ptr, ptr.getHeight() * 0.2f, 40);
    }

    private static void drag(PullToRefreshListView ptr, float y, int step) {
        float x = ptr.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
    }
}
