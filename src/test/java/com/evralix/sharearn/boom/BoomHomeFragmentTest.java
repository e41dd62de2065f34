/*
 * Seeds a user row with an invite code and an invite total and points the device tag at that row.
 * BoomHomeFragment is then hosted in a bare FragmentActivity, and the test waits for the code to
 * be shown. It then taps the banner and the dialog's share-to-friends button, and inspects the
 * poster file written to external storage. NATIVE graphics mode makes bitmap decoding and pixel
 * reads real, so the poster can be compared with its template by counting white pixels.
 */
package com.evralix.sharearn.boom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite tab: the user's stats from the user centre, and the invite poster drawn with the user's code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoomHomeFragmentTest {

    @Test
    public void invitePosterDrawnWithTheCode() throws Exception {
        FreshProcess.reset();
        // The nanoTime suffix gives this test a row key that no other test uses.
        String userId = "boom-" + System.nanoTime();
        Map<String, Object> user = StubServer.startForApp().state().row("b_users", userId);
        user.put("invite_code", "654321");
        user.put("boom_total", 9);
        // The device tag is how the app identifies which server row is the current user.
        BaseApplication.set("device_tag", userId);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BoomHomeFragment.newInstance()).commitNow();
        TextView code = (TextView) host.findViewById(R.id.boom_invite_code);
        // The stats load asynchronously, so the code text is polled until the seeded value
        // appears.
        Wait.until(() -> "654321".equals(code.getText().toString()));
        // The seeded boom_total of 9 is displayed with the unit appended.
        assertEquals("9人", ((TextView) host.findViewById(R.id.boom_total)).getText().toString());

        host.findViewById(R.id.boom_banner).performClick();
        // The banner's dialog is shown through posted work, so the looper is drained before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.boom_share_friends).performClick();

        File poster = new File(Environment.getExternalStorageDirectory(), "invite.png");
        assertTrue(poster.exists());
        byte[] png = Files.readAllBytes(poster.toPath());
        Bitmap drawn = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap template = BitmapFactory.decodeResource(host.getResources(), R.drawable.invite_template);
        // Equal width shows the poster is the template with the code drawn over it, not a resized
        // image.
        assertEquals(template.getWidth(), drawn.getWidth());
        // The code is drawn in white, so the poster must have strictly more pure-white pixels than
        // the bare template.
        assertTrue("the code is drawn in white", whitePixels(drawn) > whitePixels(template));
    }

    /**
     * Counts pixels exactly equal to opaque white, so anti-aliased edge pixels of the text are not
     * counted. It makes one getPixel call per pixel, which is width times height calls.
     */
    private static int whitePixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    count++;
                }
            }
        }
        return count;
    }
}
