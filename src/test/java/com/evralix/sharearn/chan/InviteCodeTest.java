/*
 * Each test seeds an owner row and a user row with their own invite codes, "O" and "U" plus the
 * test's suffix, and points the device tag at the user. The activity path enters the owner's code
 * twice: the first entry pays both sides and closes the screen, and the second is refused with
 * counters unchanged. The dialog path enters an unknown code and then the user's own code; both
 * close the dialog with the refusal toast and leave the user without an inviter or gold.
 */
package com.evralix.sharearn.chan;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.invitcode.AccountAddCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Invite codes: another user's code is accepted once; an unknown code and the user's own are not.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    private final String userId = "invitee-" + System.nanoTime();
    private Map<String, Object> owner;
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        State state = StubServer.startForApp().state();
        // Owner and user rows share the suffix, so the codes are unique to this test instance.
        owner = state.row("b_users", "owner-" + userId);
        owner.put("invite_code", "O" + userId);
        user = state.row("b_users", userId);
        user.put("invite_code", "U" + userId);
        BaseApplication.set("device_tag", userId);
    }

    @Test
    public void inviteCodeAcceptedOnce() throws Exception {
        AccountAddInviteCodeActivity first = enter("O" + userId);
        // Acceptance shows a toast and then closes the screen.
        Wait.until(() -> "您成功领取100金币".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(first.isFinishing());
        // One accepted code pays the user 100 gold, raises the owner's invite total to 1, and adds
        // 100 to the owner's rewards.
        assertEquals(100, State.intOf(user, "gold", 0));
        assertEquals(1, State.intOf(owner, "boom_total", 0));
        assertEquals(100, State.intOf(owner, "boom_rewards", 0));

        AccountAddInviteCodeActivity again = enter("O" + userId);
        Wait.until(() -> "您已成功领取过".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt leaves the screen open. The user's gold and the owner's total keep
        // their values from the first entry.
        assertTrue(!again.isFinishing());
        assertEquals(100, State.intOf(user, "gold", 0));
        assertEquals(1, State.intOf(owner, "boom_total", 0));
    }

    @Test
    public void unknownOrOwnCodeRefusedInTheDialog() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both codes must be refused: one matches no row, the other is the user's own.
        for (String code : new String[]{"nobody-" + userId, "U" + userId}) {
            AccountAddCodeDialog dialog = new AccountAddCodeDialog(host);
            dialog.show();
            ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(code);
            dialog.findViewById(R.id.btn_commit).performClick();
            // The dialog is dismissed once the server replies, whatever the outcome, so the test
            // waits for that before reading the toast.
            Wait.until(() -> !dialog.isShowing());
            // Both refusals show the same toast text that a repeated code produces.
            assertEquals("您已成功领取过", ShadowToast.getTextOfLatestToast());
        }
        assertNull(user.get("inviter"));
        assertEquals(0, State.intOf(user, "gold", 0));
    }

    /**
     * Builds a new screen each time, types the code and taps commit. It returns without waiting,
     * so callers poll for the toast.
     */
    private AccountAddInviteCodeActivity enter(String code) {
        AccountAddInviteCodeActivity activity = Robolectric.buildActivity(AccountAddInviteCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText(code);
        activity.findViewById(R.id.btn_commit).performClick();
        return activity;
    }
}
