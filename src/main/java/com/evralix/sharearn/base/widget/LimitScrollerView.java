/*
 * Swaps the view it shows on a timer on the main thread. One self-reposting runnable drives the
 * cycle: startScroll launches it, detaching pauses it and attaching resumes it, and mScrolling
 * records whether it should run at all.
 */
package com.evralix.sharearn.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-line ticker: shows the adapter's items one after another, each for SCROLL_INTERVAL ms,
 * starting again after the last.
 */
public class LimitScrollerView extends FrameLayout {

    public static final int SCROLL_INTERVAL = 3000;

    private LimitScrollAdapter mAdapter;
    private int mIndex = 0;
    private boolean mScrolling = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the next item and then schedules itself again, so only one chain may be pending; every
     * other place that posts it removes pending copies first.
     */
    private Runnable nextR = new Runnable() {
        @Override
        public void run() {
            showNext();
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public LimitScrollerView(Context context) {
        super(context);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataAdapter(LimitScrollAdapter adapter) {
        // Only resets the position; a running ticker uses the new adapter at its next step without
        // being restarted.
        mAdapter = adapter;
        mIndex = 0;
    }

    /**
     * Shows the first item at once and the next one every interval; a second call restarts the
     * ticker from the first item.
     */
    public void startScroll() {
        mHandler.removeCallbacks(nextR);
        mIndex = 0;
        mScrolling = true;
        mHandler.post(nextR);
    }

    private void showNext() {
        // A missing or empty adapter shows nothing, but the runnable keeps rescheduling, so items
        // added later still appear.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // With three items the order is 0, 1, 2, 0, shown at 0, 3, 6 and 9 seconds.
        if (mIndex >= mAdapter.getCount()) {
            mIndex = 0;
        }
        View item = mAdapter.getView(mIndex++);
        removeAllViews();
        addView(item);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(nextR);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after startScroll has been called. The index is kept, so the next item
        // shows at once rather than the first.
        if (mScrolling) {
            mHandler.removeCallbacks(nextR);
            mHandler.post(nextR);
        }
    }

    public interface LimitScrollAdapter {
        int getCount();

        View getView(int index);
    }
}
