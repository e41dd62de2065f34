/*
 * Plays through the double-prize path of the result popup. A gold prize is scratched, and the
 * popup's double button asks the stub ad service for a reward video. The video screen is run to
 * its end and closed, after which the popup shows the doubled prize and credits it when confirmed.
 * The home screen stays open throughout so its gold label can be checked after the credit.
 */
package com.evralix.sharearn.ggk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.ad.coral.CoralVideoActivity;
import com.evralix.sharearn.api.bean.ScratchCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchResultPopupTest {

    @Test
    public void aWatchedVideoDoublesTheGoldPrize() throws Exception {
        StubServer.startForApp();
        SEApplication.setGold(1000);
        // The home is built first and kept alive. Its start-up dialog is dismissed so that later
        // latest-dialog lookups find the result popup.
        ScratchHomeActivity home = Robolectric.buildActivity(ScratchHomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        TextView gold = home.findViewById(R.id.scratch_exchange);
        assertEquals("1,000", gold.getText().toString());
        // The bottom area holds 120 gold.
        ScratchHelper.random = new CountingRandom(0);
        Intent intent = new Intent().putExtra("EXTRA_CARD", new ScratchCard(ScratchCard.TYPE_RANDOM_NOAD));
        intent.setClassName("com.evralix.sharearn", ScratchActivity.class.getName());
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class, intent).setup().get();
        Scratching.wipe(scratch.findViewById(R.id.scratch_view_top));
        Scratching.wipe(scratch.findViewById(R.id.scratch_view_bottom));
        // Runs the posted work so the result popup is shown.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ScratchResultPopup);
        TextView bonus = result.findViewById(R.id.scratch_result_bonus);
        assertEquals("120", bonus.getText().toString());
        View doubleIt = result.findViewById(R.id.scratch_result_double);
        // The double button is offered for this gold prize.
        assertEquals(View.VISIBLE, doubleIt.getVisibility());

        // The app's own ad service answers with a reward video, which plays to its end.
        Scratching.tap(doubleIt);
        // The video starts only after the ad request to the stub server returns, so the test polls
        // for the started activity.
        Wait.until(() -> shadowOf(scratch).peekNextStartedActivity() != null);
        Intent video = shadowOf(scratch).getNextStartedActivity();
        assertEquals(CoralVideoActivity.class.getName(), video.getComponent().getClassName());
        // The player is built from the recorded intent. Sixteen seconds of looper time let the
        // video run out before its close button is tapped.
        CoralVideoActivity player = Robolectric.buildActivity(CoralVideoActivity.class, video).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
        Scratching.tap(player.findViewById(R.id.btn_ad_close));
        // Two more seconds let the reward reach the popup.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        // The prize has gone from 120 to 240, and the button is hidden so it cannot be tapped
        // again.
        assertEquals("240", bonus.getText().toString());
        assertEquals(View.GONE, doubleIt.getVisibility());
        Scratching.tap(result.findViewById(R.id.scratch_result_okay));
        // 1000 + 240 = 1240, so the doubled prize is counted once, and the open home screen shows
        // it with a thousands separator.
        assertEquals(1240, SEApplication.getGold());
        assertEquals("1,240", gold.getText().toString());
    }
}
