/*
 * Works out how many scratch cards can be scratched right now and how long until the next batch,
 * and draws the random symbols and bottom-area rewards a card shows. getCardCount adds the cards
 * of every round whose hour has come and subtracts today's finished cards. getScratchedToday gets
 * those by taking a running total from SEApplication and subtracting a per-day baseline kept in
 * preferences. The round tables and the symbol stocks are index-matched arrays. The random methods
 * return indexes, which the caller turns into drawables through getWinObjRes and getObjRes. All
 * members are static and share one Random.
 */
package com.evralix.sharearn.ggk;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.RefreshRoundItem;
import com.evralix.sharearn.api.bean.ScratchAgainItem;
import com.evralix.sharearn.api.bean.ScratchGridItem;
import com.evralix.sharearn.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Rules of the daily scratch cards. A day has six refresh rounds (RefreshRoundItem): rounds 0, 3
 * and 5 bring 12 cards and the others 10, 66 in all. Symbols are keys into the stock arrays below:
 * the winning symbol comes from _winObjStock, the other grid cells from _objStock.
 */
public class ScratchHelper {

    /**
     * Index-matched with ROUND_CARDS. getRoundSeconds takes the first hour later than now as the
     * next round, so the hours must stay in ascending order.
     */
    private static final int[] ROUND_HOURS = {
            RefreshRoundItem.ROUND_0_HOUR, RefreshRoundItem.ROUND_1_HOUR, RefreshRoundItem.ROUND_2_HOUR,
            RefreshRoundItem.ROUND_3_HOUR, RefreshRoundItem.ROUND_4_HOUR, RefreshRoundItem.ROUND_5_HOUR};
    /**
     * Cards released by the round at the same index. The sum, 66, is the most getCardCount can
     * return.
     */
    private static final int[] ROUND_CARDS = {12, 10, 10, 12, 10, 12};

    /**
     * randomWinRes returns an index into this array, not a drawable id; getWinObjRes maps it back.
     */
    private static int[] _winObjStock = {R.drawable.ic_gold64, R.drawable.ic_rmb, R.drawable.ic_task_ggk};
    private static int[] _objStock = {
            R.drawable.ic_task_download, R.drawable.ic_task_game, R.drawable.ic_task_iad1,
            R.drawable.ic_task_jieqian, R.drawable.ic_task_novel, R.drawable.ic_task_pdd,
            R.drawable.ic_task_sdw, R.drawable.ic_task_zhugong, R.drawable.ic_gold64_gray};

    /**
     * SEApplication counts every finished card under this tag; the count at the day's first look
     * is kept so that the cards of today can be told apart.
     */
    private static final String TAG_CARDS_FINISHED = "tag_scratch_card";
    /**
     * The yyyyMMdd day on which the baseline below was last taken.
     */
    private static final String KEY_COUNT_DAY = "key_scratch_count_day";
    /**
     * The SEApplication finished count recorded at that day's first look.
     */
    private static final String KEY_COUNT_BASE = "key_scratch_count_base";

    /**
     * Seeded from the clock and shared by every random draw here.
     */
    static Random random = new Random(System.currentTimeMillis());

    /**
     * Cards still to scratch now: those of the rounds begun so far today less the cards scratched
     * today, never below 0.
     */
    public static int getCardCount() {
        // The local hour of day, 0 to 23. A round whose hour equals it counts as begun.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int released = 0;
        for (int i = 0; i < ROUND_HOURS.length; i++) {
            if (hour >= ROUND_HOURS[i]) {
                released += ROUND_CARDS[i];
            }
        }
        // Example: rounds 0 and 1 have begun and 5 cards were finished today, giving 12 + 10 - 5 =
        // 17. max keeps the result at 0 if more cards were finished than released.
        return Math.max(0, released - getScratchedToday());
    }

    private static int getScratchedToday() {
        // Locale.US keeps the digits ASCII, so the stored string compares equal across locale
        // changes.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int finished = SEApplication.getTaskCount(TAG_CARDS_FINISHED);
        // On the first call of a new day the baseline is reset. Cards finished that day before
        // this call fall into the baseline and are not counted.
        if (!today.equals(BaseApplication.getPrefString(KEY_COUNT_DAY, ""))) {
            BaseApplication.putPrefString(KEY_COUNT_DAY, today);
            BaseApplication.putPrefInt(KEY_COUNT_BASE, finished);
        }
        // When no baseline is stored, the default equals finished, so the result is 0.
        return finished - BaseApplication.getPrefInt(KEY_COUNT_BASE, finished);
    }

    /**
     * Seconds until the next round begins; after the last round of the day that is midnight.
     */
    public static int getRoundSeconds() {
        Calendar now = Calendar.getInstance();
        int secondOfDay = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        for (int hour : ROUND_HOURS) {
            // The comparison is strict. At exactly a round's hour this round has begun, and the
            // countdown targets the next one. Example: at 10:30:00 with a round at 12, 43200 -
            // 37800 = 5400.
            if (hour * 3600 > secondOfDay) {
                return hour * 3600 - secondOfDay;
            }
        }
        // No round is left today, so the countdown runs to midnight. At 23:00:00 that is 3600.
        return 24 * 3600 - secondOfDay;
    }

    /**
     * Seconds as hh:mm:ss, e.g. 3725 gives "01:02:05".
     */
    public static String formatCountdown(int seconds) {
        // Hours are not wrapped. A value of 100 hours or more prints with three digits.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static int randomWinRes() {
        return random.nextInt(_winObjStock.length);
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static int getWinObjRes(int res) {
        return _winObjStock[res];
    }

    public static int getObjRes(int res) {
        return _objStock[res];
    }

    /**
     * Stores an index from 0 to 8 into _objStock; getObjRes turns it into a drawable.
     */
    public static ScratchGridItem randomGridItem() {
        return new ScratchGridItem(random.nextInt(_objStock.length));
    }

    /**
     * The bottom area's item. Mode 1 (the newcomer card) always holds 8888 gold; mode 2 holds cash
     * of 0.01 to 0.50 one time in three, else 100 to 1000 gold.
     */
    public static ScratchAgainItem randomAgainItem(int mode) {
        // Any mode other than 1 takes the random branch below, not only mode 2.
        if (mode == 1) {
            return new ScratchAgainItem(ScratchAgainItem.TYPE_GOLD, 8888);
        }
        if (random.nextInt(3) == 0) {
            // nextInt(50) gives 0 to 49, so the value is 1 to 50, that is 0.01 to 0.50 in
            // hundredths.
            return new ScratchAgainItem(ScratchAgainItem.TYPE_CASH, 1 + random.nextInt(50));
        }
        // nextInt(91) gives 0 to 90. Plus 10 that is 10 to 100, and times 10 it is 100 to 1000
        // gold in steps of 10.
        return new ScratchAgainItem(ScratchAgainItem.TYPE_GOLD, (10 + random.nextInt(91)) * 10);
    }
}
