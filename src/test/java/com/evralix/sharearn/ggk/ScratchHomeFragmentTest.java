/*
 * Starts the main screen against the stub server and lets the permission grant trigger the area
 * check. It then waits for the scratch tab to be added before inspecting the fragment that tab
 * holds. The newcomer popup shown there leads straight to the scratch screen with the fixed
 * newcomer card.
 */
package com.evralix.sharearn.ggk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.ScratchCard;
import com.evralix.sharearn.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scratch tab of the main screen: it appears once the area check has placed the user, and
 * offers the newcomer card to a user who has scratched no card and holds no cash.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchHomeFragmentTest {

    @Test
    public void theScratchTabShowsBalancesCardsAndTheNewcomerCard() throws Exception {
        StubServer.startForApp();
        // Only gold is set; the cash label is expected at 0.00, which together with no scratched
        // card is what makes the newcomer offer appear.
        SEApplication.setGold(2500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.home_tab);
        // The tab count before the grant; the scratch tab is detected as exactly one more.
        int before = tabs.getTabCount();

        SEApplication.onPermissionsGranted();
        // The tab appears only after the area check answers, so the test polls instead of idling
        // once.
        Wait.until(() -> tabs.getTabCount() == before + 1);
        // The new tab is placed first; selecting it and idling the looper makes its fragment
        // visible.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();

        ScratchHomeFragment fragment = null;
        // Scans the fragments the main screen holds for the scratch fragment; the last match wins.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScratchHomeFragment) fragment = (ScratchHomeFragment) f;
        }
        assertTrue(fragment.isVisible());
        assertEquals("0.00", ((TextView) fragment.getView().findViewById(R.id.scratch_withdraw)).getText().toString());
        assertEquals("2,500", ((TextView) fragment.getView().findViewById(R.id.scratch_exchange)).getText().toString());
        RecyclerView.Adapter cards = ((RecyclerView) fragment.getView().findViewById(R.id.scratch_cards_rv)).getAdapter();
        // The list holds today's random cards plus six fixed ones, as on the scratch home screen.
        assertEquals(ScratchHelper.getCardCount() + 6, cards.getItemCount());

        Dialog fresher = ShadowDialog.getLatestDialog();
        assertTrue(fresher instanceof FresherPopup);
        // Confirming the popup does a plain start, not a start for a result, of the scratch screen
        // carrying a newcomer card.
        Scratching.tap(fresher.findViewById(R.id.ggk_fresher_okay));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ScratchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ScratchCard.TYPE_FRESHER, ((ScratchCard) started.getSerializableExtra("EXTRA_CARD")).getType());
    }
}
