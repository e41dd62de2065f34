/*
 * Runs doWork over and over on the thread of the given Handler: start posts this task once, and
 * each run posts itself again after intervalMillis until stop clears the running flag.
 */
package com.sigmob.sdk.base.common.scheduling;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.sigmob.sdk.base.common.util.Checks;

/**
 * RepeatingTask is a thread-dependent object that will repeatedly execute its
 * implementation of {@code doWork}.
 *
 * Users should implement {@code doWork} and start/stop the cycle accordingly.
 */
abstract public class RepeatingTask implements Runnable {
    @NonNull private final Handler handler;
    private volatile boolean running;

    protected volatile long intervalMillis;

    protected RepeatingTask(@NonNull final Handler handler) {
        Checks.checkNotNull(handler);
        this.handler = handler;
    }

    abstract protected void doWork();

    public void start(final long intervalMillis) {
        Checks.checkArgument(intervalMillis > 0,
                "intervalMillis must be greater than 0. Saw: " +
                        intervalMillis);
        this.intervalMillis = intervalMillis;
        // A second start while running only changes the interval used for the next repost, so the
        // cycle is never posted twice.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        // Clears every pending callback and message on the shared handler, not just this task.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        if (running) {
            doWork();

            handler.postDelayed(this, intervalMillis);
        }
    }
}
