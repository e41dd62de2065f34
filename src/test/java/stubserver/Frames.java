/*
 * Delegates to Wait.until with a 16 ms step, so after each 10 ms pause the main looper's clock
 * also moves 16 ms on and delayed posts and animations come due.
 */
package stubserver;

import java.util.function.BooleanSupplier;

/**
 * Like Wait, for screens that also animate or post delayed work (a pull-to-refresh that calls its
 * listener once its scroll ends, a countdown): runs the main looper with its clock moving on,
 * one frame at a time, until the condition holds, for at most ten seconds.
 */
public final class Frames {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        Wait.until(condition, 16);
    }
}
