/*
 * Checks SEApplication's stored weekly, daily and gold counters through its static methods,
 * writing preference keys directly to make a stored week or day look past.
 */
package com.evralix.sharearn;

import com.evralix.sharearn.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The scratch version's book-keeping that SEApplication keeps on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SEApplicationTest {

    @Test
    public void eachDayOpenedThisWeekCountsOnceTowardTheWeeklyCard() {
        // A fresh app already counts one day this week, and signing in again the same day keeps it
        // at one. Setting the last day to a past date lets the next sign-in add a second day.
        assertEquals(1, SEApplication.getWeekSignInDays());
        SEApplication.signInToday();
        assertEquals(1, SEApplication.getWeekSignInDays());
        BaseApplication.putPrefString("key_sign_in_last_day", "19990101");
        SEApplication.signInToday();
        assertEquals(2, SEApplication.getWeekSignInDays());

        // A stored week that is not the current one makes the count read 0 until the next sign-in
        // starts it again at 1.
        BaseApplication.putPrefString("key_sign_in_week", "1999-1");
        assertEquals(0, SEApplication.getWeekSignInDays());
        SEApplication.signInToday();
        assertEquals(1, SEApplication.getWeekSignInDays());
    }

    @Test
    public void weeklyCardAndLoginBonusAndSummaryComeOncePerPeriod() {
        assertFalse(SEApplication.isWeeklyBonusCardUsed());
        SEApplication.markWeeklyBonusCardUsed();
        assertTrue(SEApplication.isWeeklyBonusCardUsed());
        BaseApplication.putPrefString("key_weekly_card_week", "1999-1");
        assertFalse(SEApplication.isWeeklyBonusCardUsed());

        assertTrue(SEApplication.shouldShowLoginBonus());
        SEApplication.markLoginBonusShown();
        assertFalse(SEApplication.shouldShowLoginBonus());

        // isDailySummaryShown works as check-and-mark: the first call returns false, and the
        // second returns true with nothing called in between.
        assertFalse(SEApplication.isDailySummaryShown());
        assertTrue(SEApplication.isDailySummaryShown());
    }

    @Test
    public void rewardsAndExchangesMoveTheGoldAndCardsEndTheNewUser() {
        // Adding 6000 and deducting 1500 must leave exactly 4500 gold.
        SEApplication.addReward(6000);
        SEApplication.deductCoins(1500);
        assertEquals(4500, SEApplication.getGold());

        assertTrue(SEApplication.isNewUser());
        SEApplication.onScratchCardFinished();
        assertFalse(SEApplication.isNewUser());
    }
}
