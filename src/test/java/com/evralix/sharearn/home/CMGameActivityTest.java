/*
 * Opens the mini-game screen and plays the first game in its dialog for 61 seconds of looper time.
 * It then dismisses the dialog and checks the gold credit, its toast and the gold label.
 */
package com.evralix.sharearn.home;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini-game screen of the task tab: time spent in a game comes back as gold, half a gold coin
 * per second.
 */
@RunWith(RobolectricTestRunner.class)
public class CMGameActivityTest {

    @Test
    public void playTimeBecomesGold() {
        SEApplication.setGold(100);
        CMGameActivity activity = Robolectric.buildActivity(CMGameActivity.class).setup().get();
        // Idles once so the gold label shows the balance set above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", ((TextView) activity.findViewById(R.id.game_gold)).getText().toString());

        ViewGroup games = activity.findViewById(R.id.gameView);
        games.getChildAt(0).performClick();
        Dialog game = ShadowDialog.getLatestDialog();
        // 61 seconds at half a coin each would be 30.5; the credit expected below is 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        game.dismiss();
        // Two more seconds let the work that follows the dismissal finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // 100 + 30 = 130, mirrored in the label.
        assertEquals(130, SEApplication.getGold());
        assertEquals("30金币已存入账户", ShadowToast.getTextOfLatestToast());
        assertEquals("130", ((TextView) activity.findViewById(R.id.game_gold)).getText().toString());
    }
}
