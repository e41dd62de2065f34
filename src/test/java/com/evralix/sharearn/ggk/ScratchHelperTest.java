/*
 * Checks the card count and the countdown that ScratchHelper derives from the local time of day.
 * The clock is moved by swapping the default time zone, and the real zone is restored after each
 * test.
 */
package com.evralix.sharearn.ggk;

import com.evralix.sharearn.SEApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The day's six refresh rounds (0, 8, 10, 12, 15 and 20 o'clock) bring 12, 10, 10, 12, 10 and 12
 * cards. The clock is set by moving the default time zone so that it is now the given time.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchHelperTest {

    /**
     * Captured when the test instance is made, before any clockAt call, so restoreZone can put
     * back the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Picks a raw offset so that now plus the offset lands exactly on hour:minute of the day.
     * Java's remainder keeps the sign, and the two checks fold the result into the half-day range.
     * For example, a gap of +23 h becomes -1 h, and 10:00 UTC to 7:59 gives -2 h 1 min.
     */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        long offset = ((hour * 3600 + minute * 60) * 1000L - System.currentTimeMillis() % day) % day;
        if (offset >= day / 2) offset -= day;
        if (offset < -day / 2) offset += day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
    }

    @Test
    public void cardsArriveAndTheCountdownRunsToTheNextRound() {
        clockAt(7, 59);
        assertEquals(12, ScratchHelper.getCardCount());
        int seconds = ScratchHelper.getRoundSeconds();
        // The clock stands at 7:59:00, so at most 60 seconds remain to the 8 o'clock round.
        assertTrue(seconds > 0 && seconds <= 60);

        clockAt(8, 0);
        // 12 from midnight plus 10 from the 8 o'clock round make 22. The next round is at 10, 7200
        // seconds away, checked with a minute of slack.
        assertEquals(22, ScratchHelper.getCardCount());
        seconds = ScratchHelper.getRoundSeconds();
        assertTrue(seconds > 7140 && seconds <= 7200);

        // After the last round the countdown runs to midnight.
        clockAt(20, 0);
        // All six rounds have arrived: 12 + 10 + 10 + 12 + 10 + 12 = 66.
        assertEquals(66, ScratchHelper.getCardCount());
        seconds = ScratchHelper.getRoundSeconds();
        assertTrue(seconds > 4 * 3600 - 60 && seconds <= 4 * 3600);

        // 3725 seconds is 1 h, 2 min and 5 s, each part padded to two digits.
        assertEquals("01:02:05", ScratchHelper.formatCountdown(3725));
    }

    @Test
    public void cardsScratchedTodayAreTakenOff() {
        clockAt(12, 30);
        // The rounds at 0, 8, 10 and 12 have arrived: 12 + 10 + 10 + 12 = 44.
        assertEquals(44, ScratchHelper.getCardCount());
        // Each finished card lowers today's count by one, so two of them give 42.
        SEApplication.onScratchCardFinished();
        SEApplication.onScratchCardFinished();
        assertEquals(42, ScratchHelper.getCardCount());
    }
}
