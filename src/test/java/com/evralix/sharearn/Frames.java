package com.evralix.sharearn;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests of screens whose widgets animate (pull-to-refresh scrolls before it calls its
 * listener): like stubserver.Wait, but the main looper's clock moves on a frame (16 ms) at a time
 * too, for at most ten seconds of real time.
 */
public final class Frames {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 10 s");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
