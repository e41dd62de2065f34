/*
 * Tests the scratch-card home screen's daily login bonus and its weekly card. The login bonus is
 * paid when the first card of the day comes back scratched, moving the login-day count up, and
 * stops paying at seven days. The weekly card stays locked until three sign-in days this week,
 * then opens one card and is gone for the rest of the week. Gold, login days and sign-in days are
 * set in SEApplication and BaseApplication before the screen opens; the helpers open the home
 * screen, bring the weekly card into view and hand back a scratched card as ScratchActivity would.
 */
package com.evralix.sharearn.ggk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.ScratchCard;
import com.evralix.sharearn.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginBonusAndWeeklyCardTest {

    private static ScratchHomeActivity openHome() {
        // Each call builds a new home screen, which reads the stored gold and day counts again.
        ScratchHomeActivity home = Robolectric.buildActivity(ScratchHomeActivity.class).setup().get();
        Dialog summary = ShadowDialog.getLatestDialog();
        // A dialog shown on opening, if any, is dismissed before the test works with the card
        // list.
        if (summary != null) summary.dismiss();
        return home;
    }

    /** The weekly card, last in the list, scrolled into view. */
    private static View weeklyCard(Activity home) {
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.scratch_cards_rv);
        int last = cards.getAdapter().getItemCount() - 1;
        // The weekly card must be the last item of the list.
        assertEquals(ScratchCard.TYPE_LOGIN_3, cards.getAdapter().getItemViewType(last));
        cards.scrollToPosition(last);
        // Idling the main looper lets the RecyclerView lay out the scrolled position; without it
        // the holder below may be missing.
        shadowOf(Looper.getMainLooper()).idle();
        return cards.findViewHolderForAdapterPosition(last).itemView;
    }

    /** Opens the first card and hands it back scratched, as ScratchActivity does. */
    private static void scratchFirstCard(ScratchHomeActivity home) {
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.scratch_cards_rv);
        Scratching.tap(cards.findViewHolderForAdapterPosition(0).itemView);
        // Tapping a card starts the card screen for a result; the test takes that request.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The card sent out is returned unchanged as EXTRA_CARD_RESULT with RESULT_OK, standing
        // for a finished scratch.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CARD_RESULT", started.intent.getSerializableExtra("EXTRA_CARD")));
    }

    @Test
    public void theFirstCardOfTheDayPaysTheNextLoginDay() {
        SEApplication.setGold(100);
        // Two login days so far, so the next bonus is day three's.
        SEApplication.setLoginDays(2);
        ScratchHomeActivity home = openHome();

        scratchFirstCard(home);
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof LoginBonusPopup);
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.login_day3_win).getVisibility());
        // 100 plus day three's 3000 gives 3100.
        assertEquals(3100, SEApplication.getGold());
        assertEquals(3, SEApplication.getLoginDays());
        // The home screen shows the new gold with a thousands separator.
        assertEquals("3,100", ((TextView) home.findViewById(R.id.scratch_exchange)).getText().toString());
        Scratching.tap(bonus.findViewById(R.id.login_bonus_okay));

        // Once a day only.
        scratchFirstCard(home);
        // The second scratch of the day shows no new popup, so the latest dialog is still the
        // first one.
        assertSame(bonus, ShadowDialog.getLatestDialog());
        assertEquals(3100, SEApplication.getGold());
    }

    @Test
    public void theLadderEndsAfterSevenDays() {
        SEApplication.setGold(0);
        // Six days so far, so this popup pays day seven.
        SEApplication.setLoginDays(6);
        new LoginBonusPopup(Robolectric.buildActivity(Activity.class).setup().get()).show();
        // Day seven pays 10000, starting from 0.
        assertEquals(10000, SEApplication.getGold());
        assertEquals(7, SEApplication.getLoginDays());

        // After the seventh day nothing more is paid.
        new LoginBonusPopup(Robolectric.buildActivity(Activity.class).setup().get()).show();
        // The count stays at 7 and no gold is added.
        assertEquals(10000, SEApplication.getGold());
        assertEquals(7, SEApplication.getLoginDays());
    }

    @Test
    public void theWeeklyCardOpensOnceAfterThreeSignInDays() {
        ScratchHomeActivity home = openHome();
        View weekly = weeklyCard(home);
        // The summary shows this week's sign-in days out of 3.
        assertEquals(String.format("本周签到3天后解锁(%d/3)", SEApplication.getWeekSignInDays()),
                ((TextView) weekly.findViewById(R.id.ggk_3days_summary)).getText().toString());
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.ggk_3days_lock).getVisibility());
        Scratching.tap(weekly);
        assertEquals("本周签到三天即可开启", ShadowToast.getTextOfLatestToast());
        // A tap on the locked card gives a toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // Three days signed in this week.
        BaseApplication.putPrefInt("key_sign_in_days", 3);
        // The screen is reopened so the three sign-in days are read again.
        home = openHome();
        weekly = weeklyCard(home);
        assertEquals("本周签到大奖已解锁", ((TextView) weekly.findViewById(R.id.ggk_3days_summary)).getText().toString());
        assertEquals(View.GONE, weekly.findViewById(R.id.ggk_3days_lock).getVisibility());
        Scratching.tap(weekly);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The card started is the weekly one.
        assertEquals(ScratchCard.TYPE_LOGIN_3, ((ScratchCard) started.intent.getSerializableExtra("EXTRA_CARD")).getType());

        // Used for this week: a second tap opens nothing and the next visit lists no weekly card.
        Scratching.tap(weekly);
        // The second tap this week starts nothing.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        RecyclerView.Adapter cards = ((RecyclerView) openHome().findViewById(R.id.scratch_cards_rv)).getAdapter();
        // A new home screen lists no weekly card at any position.
        for (int i = 0; i < cards.getItemCount(); i++) {
            assertFalse(cards.getItemViewType(i) == ScratchCard.TYPE_LOGIN_3);
        }
    }
}
