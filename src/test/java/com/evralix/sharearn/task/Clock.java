/*
 * Polls a condition, sleeping 10 ms of real time and advancing the main looper's clock 20 ms
 * between polls, and fails with an AssertionError once ten real seconds have passed.
 */
package com.evralix.sharearn.task;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, and a little of its clock too (download and ad SDK messages come
 * delayed), until a condition holds, for at most ten seconds.
 */
final class Clock {
    private Clock() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 10 s");
            }
            Thread.sleep(10);
            // Advancing the clock lets delayed messages run, which a plain idle would leave
            // queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
