/*
 * Opens the scratch home screen with known balances and checks its labels, its card list, the
 * daily summary dialog and the refresh-round tips. The expected card count comes from
 * ScratchHelper itself, so the test holds at any time of day.
 */
package com.evralix.sharearn.ggk;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.ScratchCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchHomeActivityTest {

    @Test
    public void showsBalancesCountdownAndTodaysCards() {
        SEApplication.setCash(1234);
        SEApplication.setGold(5678);
        // Read before the screen is built, from the same clock the screen uses, so the list size
        // and the summary title can be predicted.
        int todayCards = ScratchHelper.getCardCount();

        ScratchHomeActivity home = Robolectric.buildActivity(ScratchHomeActivity.class).setup().get();
        // One second of looper time lets the countdown label get its first value.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // 1234 cash units is shown as 12.34, while gold is shown with a thousands separator.
        assertEquals("12.34", ((TextView) home.findViewById(R.id.scratch_withdraw)).getText().toString());
        assertEquals("5,678", ((TextView) home.findViewById(R.id.scratch_exchange)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.scratch_countdown)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // Today's random cards, the four interactive-ad cards, the no-ad card first and the
        // weekly card last.
        RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(R.id.scratch_cards_rv)).getAdapter();
        // The six fixed cards (no-ad, four interactive-ad and weekly) are added around today's
        // random ones.
        assertEquals(todayCards + 6, adapter.getItemCount());
        assertEquals(ScratchCard.TYPE_RANDOM_NOAD, adapter.getItemViewType(0));
        assertEquals(ScratchCard.TYPE_LOGIN_3, adapter.getItemViewType(adapter.getItemCount() - 1));

        // The day's first visit sums the cards up.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof DailySummaryPopup);
        assertEquals(String.format("总共可刮%d张刮刮卡", todayCards),
                ((TextView) summary.findViewById(R.id.daily_summary_title)).getText().toString());
        // The summary is closed first, so the next tap reaches the home screen and the latest
        // dialog becomes the tips popup.
        Scratching.tap(summary.findViewById(R.id.daily_summary_okay));

        // Tapping the countdown lists the six refresh rounds.
        Scratching.tap(home.findViewById(R.id.scratch_countdown));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof RefreshTipsPopup);
        // One row for each of the six daily refresh rounds.
        assertEquals(6, ((ListView) tips.findViewById(R.id.refresh_tips_rounds)).getAdapter().getCount());
    }
}
