/*
 * Extends AnimationDrawable with a Handler that polls the animation and tells a listener when it
 * starts and when the last frame is showing. start() runs the frames and begins polling. Each poll
 * checks whether the current frame is the final one and either re-posts itself or reports finish
 * and stops polling. stop() cancels any pending poll.
 */
package com.evralix.sharearn.base.widgets;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class FrameAnimationDrawable  extends AnimationDrawable {
    private int duration;
    private FrameAnimationListener listener;
    private Handler handler;
    private Runnable frameRunnable;

    public FrameAnimationDrawable() {
        handler = new Handler();
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                // The poll does not follow frame timing. It just compares the drawable now shown
                // with the last frame, so finish is reported on the first poll after the last
                // frame appears.
                if (getFrame(getNumberOfFrames() - 1) != getCurrent()) {
                    scheduleNextFrame();
                } else {
                    stopFrames();
                }
            }
        };
    }
    private void stopFrames() {
        if (listener != null) {
            listener.onFinish();
        }
        // This runs from inside the runnable, so removing callbacks clears only other queued
        // copies. The current poll simply does not post again.
        handler.removeCallbacks(frameRunnable);
    }

    private void scheduleNextFrame() {
        // A duration of zero means no fixed poll interval was set, so one is derived from the
        // frames.
        int duration = this.duration == 0 ? computeDuration() : this.duration;
        handler.postDelayed(frameRunnable, duration);
    }

    /**
     * Stores the longest frame duration in the field, so later polls reuse it without scanning the
     * frames again. The returned value is capped at 1000 ms. Frames of 80 and 120 ms give a 120 ms
     * poll.
     */
    private int computeDuration() {
        for (int i = 0; i < getNumberOfFrames(); i++) {
            if (duration < getDuration(i)) {
                duration = getDuration(i);
            }
        }
        return duration <=1000 ? duration : 1000;
    }

    public void setListener(FrameAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Polling is scheduled before onStart is called, so a listener that calls stop() from
        // onStart also cancels that first poll.
        scheduleNextFrame();

        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(frameRunnable);
    }


    public interface FrameAnimationListener {
        void onStart();
        void onFinish();
    }
}
