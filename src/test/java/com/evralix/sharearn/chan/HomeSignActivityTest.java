/*
 * Opens HomeSignActivity for a user known only by a fresh device tag and waits for the streak
 * counter to read zero days. It then signs in twice through signIn, which taps the sign-in bar,
 * opens the gift dialog and builds the result screen from the started intent. The first result
 * pays 10 gold and shows a one-day streak. The second shows the already-signed message, and the
 * user's row still holds exactly 10 gold.
 */
package com.evralix.sharearn.chan;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.sign.SignGiftNewDialog;
import com.evralix.sharearn.sign.SignResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in ladder: the first sign-in of the day pays the day's gold; a second one that day is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSignActivityTest {

    @Test
    public void signInTwiceInADayRefused() throws Exception {
        FreshProcess.reset();
        State state = StubServer.startForApp().state();
        // No user row is seeded, so the counter's starting value of zero comes from a user with no
        // sign-ins.
        String userId = "sign-" + System.nanoTime();
        BaseApplication.set("device_tag", userId);
        HomeSignActivity activity = Robolectric.buildActivity(HomeSignActivity.class).setup().get();
        TextView days = (TextView) activity.findViewById(R.id.tv_sign_num);
        Wait.until(() -> "已连续签到0天".equals(days.getText().toString()));

        SignResultActivity first = signIn(activity);
        assertEquals("10金币奖励", text(first, R.id.tv_lm_result_money));
        assertEquals("已连续签到1天", text(first, R.id.tv_sign_time));
        // The ladder's own counter must also update to one day after the first sign-in.
        Wait.until(() -> "已连续签到1天".equals(days.getText().toString()));

        SignResultActivity again = signIn(activity);
        assertEquals("今日已签到", text(again, R.id.tv_lm_result_money));
        // Gold is still 10 after two attempts, which proves the second paid nothing. intOf falls
        // back to 0 when the key is missing.
        assertEquals(10, State.intOf(state.row("b_users", userId), "gold", 0));
    }

    /** Taps the sign-in bar, opens the red packet and returns the result screen it leads to. */
    private static SignResultActivity signIn(HomeSignActivity activity) throws Exception {
        activity.findViewById(R.id.ll_sign).performClick();
        // The gift dialog is shown through posted work, so the looper is drained before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        SignGiftNewDialog gift = (SignGiftNewDialog) ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.iv_open).performClick();
        // The result screen starts only after the server replies, so the recorded intent is polled
        // for.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(SignResultActivity.class, result).setup().get();
    }

    /**
     * Reads a TextView's text on the result screen.
     */
    private static String text(SignResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
