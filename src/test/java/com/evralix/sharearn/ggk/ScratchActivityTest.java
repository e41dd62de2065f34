/*
 * Drives the scratch screen through Robolectric. A card arrives in an intent extra, both scratch
 * areas are wiped with simulated touch strokes, and the main looper is advanced so the delayed
 * popup and balance updates run. Each test starts from 1000 cash units, shown as "10.00" (one unit
 * is a hundredth), and no gold. The tests check what scratching, the result popup and the back key
 * do to those balances and to the activity's result.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

    /**
     * Runs before every test so balances left by an earlier test don't shift the expected totals;
     * 1000 here plus a 5-unit prize gives the 1005 checked below.
     */
    @Before
    public void setUp() {
        SEApplication.setCash(1000);
        SEApplication.setGold(0);
    }

    /**
     * Advances the main looper by five seconds of fake time. That is enough for the work posted
     * after the last area is wiped, the balance update and the result popup, to run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
    }

    /**
     * Builds the scratch screen directly, without the home screen. The card goes under
     * "EXTRA_CARD", and an explicit component makes the intent resolve to ScratchActivity.
     */
    private static ScratchActivity open(ScratchCard card) {
        Intent intent = new Intent().putExtra("EXTRA_CARD", card);
        intent.setClassName("com.evralix.sharearn", ScratchActivity.class.getName());
        return Robolectric.buildActivity(ScratchActivity.class, intent).setup().get();
    }

    @Test
    public void scratchingACardCreditsItsCashAndTheHomeDropsTheCard() {
        // The bottom area holds 0.05 cash.
        ScratchHelper.random = new CountingRandom(2);
        ScratchHomeActivity home = Robolectric.buildActivity(ScratchHomeActivity.class).setup().get();
        // The home screen opens a dialog when it starts; dismissing it lets the tap below reach
        // the card list.
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.scratch_cards_rv);
        int count = cards.getAdapter().getItemCount();

        // Tapping the first card starts the scratch screen for a result. The recorded intent is
        // then used to build that screen, so it gets exactly the card the home chose.
        Scratching.tap(cards.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(255, started.requestCode);
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class, started.intent).setup().get();
        assertEquals("10.00", ((TextView) scratch.findViewById(R.id.scratch_withdraw)).getText().toString());
        assertEquals("0.05", ((TextView) scratch.findViewById(R.id.scratch_bonus_bottom)).getText().toString());

        // The top area is wiped before the bottom; the prize is settled only after both are gone.
        Scratching.wipe(scratch.findViewById(R.id.scratch_view_top));
        Scratching.wipe(scratch.findViewById(R.id.scratch_view_bottom));
        idle();
        assertEquals(1005, SEApplication.getCash());
        assertEquals("10.05", ((TextView) scratch.findViewById(R.id.scratch_withdraw)).getText().toString());
        // The home screen's own label also reads the new total, so the cash credit reaches a
        // screen still open behind the scratch screen.
        assertEquals("10.05", ((TextView) home.findViewById(R.id.scratch_withdraw)).getText().toString());

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ScratchResultPopup);
        assertEquals("0.05", ((TextView) result.findViewById(R.id.scratch_result_bonus)).getText().toString());
        Scratching.tap(result.findViewById(R.id.scratch_result_okay));
        // A cash prize is already in the balance; confirming adds nothing more.
        assertEquals(1005, SEApplication.getCash());
        assertEquals(0, SEApplication.getGold());
        assertTrue(scratch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scratch).getResultCode());

        // The scratch screen's result is handed back to the home with receiveResult. The home then
        // removes the used card, so the list is one shorter.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scratch).getResultIntent());
        assertEquals(count - 1, cards.getAdapter().getItemCount());
    }

    @Test
    public void backIsRefusedUntilBothAreasAreScratched() {
        // A random no-ad card with no random source set; the test checks only when back is
        // allowed, not what is won.
        ScratchActivity scratch = open(new ScratchCard(ScratchCard.TYPE_RANDOM_NOAD));

        scratch.onBackPressed();
        assertFalse(scratch.isFinishing());
        assertEquals("还有刮刮卡未刮完", ShadowToast.getTextOfLatestToast());

        Scratching.wipe(scratch.findViewById(R.id.scratch_view_top));
        // Wiping one area hides that scratch layer, but that is not enough for back to be
        // accepted.
        assertEquals(View.GONE, scratch.findViewById(R.id.scratch_view_top).getVisibility());
        scratch.onBackPressed();
        assertFalse(scratch.isFinishing());

        Scratching.wipe(scratch.findViewById(R.id.scratch_view_bottom));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScratchResultPopup);
        // With both areas wiped and the result popup up, back finishes the screen. It returns the
        // card under "EXTRA_CARD_RESULT" with its type unchanged.
        scratch.onBackPressed();
        assertTrue(scratch.isFinishing());
        ScratchCard returned = (ScratchCard) shadowOf(scratch).getResultIntent().getSerializableExtra("EXTRA_CARD_RESULT");
        assertEquals(ScratchCard.TYPE_RANDOM_NOAD, returned.getType());
    }

    @Test
    public void theNewcomerCardPaysItsFixedCashAndGold() {
        // The newcomer card needs no random source because its prize is fixed.
        ScratchActivity scratch = open(new ScratchCard(ScratchCard.TYPE_FRESHER));

        Scratching.wipe(scratch.findViewById(R.id.scratch_view_top));
        Scratching.wipe(scratch.findViewById(R.id.scratch_view_bottom));
        idle();
        // 1000 + 188 = 1188 cash, shown as "1.88" in the popup, plus 8888 gold on top of the zero
        // set in setUp.
        assertEquals(1188, SEApplication.getCash());
        assertEquals(8888, SEApplication.getGold());
        assertEquals("1.88", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scratch_result_bonus)).getText().toString());
    }
}
