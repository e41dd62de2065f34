/*
 * Polls the condition until it holds, sleeping 10 ms between checks and then running what the main
 * looper has queued. After ten seconds of wall time it fails the test with an AssertionError.
 */
package stubserver;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests that talk to the stand-in server: runs the main looper (where replies are delivered)
 * until the condition holds, for at most ten seconds.
 */
public final class Wait {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // A zero step runs only what is already due; the clock doesn't move, so delayed posts
        // never run.
        until(condition, 0);
    }

    /** Each turn of the looper also moves its clock on by this many milliseconds. */
    static void until(BooleanSupplier condition, long stepMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without running the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            // The sleep gives the server and Volley's own threads time to answer.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
    }
}
