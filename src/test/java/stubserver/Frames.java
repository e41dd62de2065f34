package stubserver;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Like Wait, for screens that also animate or post delayed work (a pull-to-refresh that calls its
 * listener once its scroll ends, a countdown): runs the main looper with its clock moving on,
 * one frame at a time, until the condition holds, for at most ten seconds.
 */
public final class Frames {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
