/*
 * Tests TransferToWalletActivity. open gives a user a starting balance on the server, stores the
 * user's open id and builds the screen. pickQrCode plays the gallery pick of the QR picture, and
 * transfers reads the user's transfer list from server state. The tests cover a full transfer, a
 * balance under the minimum and a confirm with no picture chosen.
 */
package com.evralix.sharearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The whole balance to the WeChat wallet through the user's payee QR code. */
@RunWith(RobolectricTestRunner.class)
public class TransferToWalletActivityTest {

    @Before
    public void startServer() throws Exception {
        // Static state is reset first, so click debouncing or other statics left by an earlier
        // test cannot block this test's taps.
        FreshProcess.reset();
        StubServer.startForApp();
    }

    private static TransferToWalletActivity open(String openId, int balance) {
        // putIfAbsent leaves any balance already set for this id unchanged.
        StubServer.startForApp().state().row("c_users", openId).putIfAbsent("balance", balance);
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", openId).commit();
        return Robolectric.buildActivity(TransferToWalletActivity.class).setup().get();
    }

    /** The user taps the QR image and picks a picture in the gallery. */
    private static void pickQrCode(TransferToWalletActivity activity) {
        activity.findViewById(R.id.img_wechat_barcode).performClick();
        // The tap must have started an activity for result; its intent is checked here and
        // answered below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver is given a few bytes for the picture's URI, so the activity can
        // open it as a stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Delivers RESULT_OK with the picture's URI to the activity, as the gallery's answer to
        // that same request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // the next tap comes a moment later, once the tap guard of the click binding is open again
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> transfers(String openId) {
        // Reads the live list from server state, so it includes transfers made during the test.
        return (List<Map<String, Object>>) StubServer.startForApp().state().row("c_users", openId).get("transfers");
    }

    @Test
    public void transfersTheBalanceWithTheQrCode() throws Exception {
        TransferToWalletActivity activity = open("c-wallet", 12000);
        pickQrCode(activity);
        activity.findViewById(R.id.btn_transfer_confirm).performClick();
        Frames.until(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The whole 12000 balance is sent, in the same units as the stored balance.
        assertEquals(12000, transfers("c-wallet").get(0).get("amount"));
    }

    @Test
    public void balanceUnderTheMinimumIsRefused() throws Exception {
        TransferToWalletActivity activity = open("c-wallet-low", 5000);
        pickQrCode(activity);
        activity.findViewById(R.id.btn_transfer_confirm).performClick();
        // Waits for the refusal toast, since the screen is expected to stay open.
        Frames.until(() -> "余额满100元才可提现，继续努力哟".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(transfers("c-wallet-low").isEmpty());
    }

    @Test
    public void noQrCodeChosenIsRefused() throws Exception {
        TransferToWalletActivity activity = open("c-wallet-noqr", 12000);
        activity.findViewById(R.id.btn_transfer_confirm).performClick();
        // the progress dialog closes when the server's answer arrives
        Frames.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A request carrying this open id reached the server, yet no transfer was recorded and the
        // screen stays open.
        assertTrue(StubServer.startForApp().log().stream().anyMatch(r -> "c-wallet-noqr".equals(r.param("wx_open_id"))));
        assertFalse(activity.isFinishing());
        assertTrue(transfers("c-wallet-noqr").isEmpty());
    }
}
