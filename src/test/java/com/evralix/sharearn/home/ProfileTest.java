/*
 * Opens the profile tab with known balances and checks how it formats cash and gold, how it
 * redraws when the balances change, and which screen or dialog each entry opens. Setup resets the
 * process, seeds the balances through SEApplication's static setters, and keeps the host activity
 * and the tab view in fields that every test reads. Started screens are checked by popping intents
 * off the host activity's shadow and building the named activity from each intent. Dialogs are
 * found through ShadowDialog's latest dialog.
 */
package com.evralix.sharearn.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.TestScreens;
import com.evralix.sharearn.common.F2FInvitePopup;
import com.evralix.sharearn.common.UpStoreDialog;
import com.evralix.sharearn.ggk.CashAndGoldEvent;
import com.evralix.sharearn.ggk.WithdrawActivity;
import com.evralix.sharearn.ggk.WithdrawRecordActivity;
import com.evralix.sharearn.store.StoreHomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.evralix.sharearn.TestScreens.click;
import static com.evralix.sharearn.TestScreens.text;
import static com.evralix.sharearn.TestScreens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab: its balances and each entry it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Host activity of the tab, whose shadow collects the intents the entries start.
     */
    private Activity main;
    private View profile;

    @Before
    public void openProfile() throws Exception {
        FreshProcess.reset();
        // Balances are set before the tab opens, so the first render must already show them.
        SEApplication.setCash(1234);
        SEApplication.setGold(150000);
        ProfileFragment tab = TestScreens.openTab("TAG_ACCOUNT", ProfileFragment.class);
        main = tab.getActivity();
        profile = tab.getView();
    }

    @Test
    public void showsCashAndGoldAndFollowsTheirChanges() {
        // Cash 1234 shows as 12.34, so cash is held in hundredths.
        assertEquals("12.34", text(profile, R.id.profile_mycash));
        // Gold 150000 shows as 15w, while 98765 further down shows in full with a thousands
        // separator, so larger amounts are shortened to units of ten thousand.
        assertEquals("15w", text(profile, R.id.profile_mygold));

        SEApplication.setGold(98765);
        // Posting this event makes the tab reread the balances, and the assertion after it checks
        // the new gold value.
        EventBus.getDefault().post(new CashAndGoldEvent());
        assertEquals("98,765", text(profile, R.id.profile_mygold));
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Both exchange entries lead to the same store screen.
        assertOpens(R.id.profile_exchange, StoreHomeActivity.class);
        assertOpens(R.id.profile_mygold_exchange, StoreHomeActivity.class);
        assertOpens(R.id.profile_feedback, FeedbackActivity.class);
        assertOpens(R.id.profile_mycash_withdraw, WithdrawActivity.class);
        assertOpens(R.id.profile_withdraw_record, WithdrawRecordActivity.class);
        assertOpens(R.id.profile_about, AboutActivity.class);

        click(profile.findViewById(R.id.profile_up_store));
        // The latest dialog is the one the up-store entry has just opened.
        Dialog upStore = ShadowDialog.getLatestDialog();
        assertTrue(upStore instanceof UpStoreDialog && upStore.isShowing());
        // The confirm button is expected to dismiss the dialog.
        click(upStore.findViewById(R.id.up_store_confirm));
        assertTrue(!upStore.isShowing());
    }

    @Test
    public void faceToFaceInviteDrawsTheLinkAsQrCode() throws Exception {
        click(profile.findViewById(R.id.profile_invite_f2f));
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof F2FInvitePopup && invite.isShowing());

        // Reads back the bitmap placed in the QR image view and decodes it with ZXing, so the test
        // checks the encoded content rather than exact pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.f2f_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // RGBLuminanceSource takes ARGB ints in row order, which is what getPixels fills when the
        // stride equals the width.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must equal the popup's INVITE_URL constant.
        assertEquals(F2FInvitePopup.INVITE_URL, decoded);

        click(invite.findViewById(R.id.f2f_close));
        assertTrue(!invite.isShowing());
    }

    @Test
    public void shareFindsNoWechat() {
        click(profile.findViewById(R.id.profile_share_friend));
        // Under Robolectric the sharing app is not installed, so both share entries show the same
        // not-installed toast.
        assertEquals("您还没有安装微信", toastText());
        click(profile.findViewById(R.id.profile_share_timeline));
        assertEquals("您还没有安装微信", toastText());
    }

    /** The entry starts the screen, and the screen comes up. */
    private void assertOpens(int entry, Class<? extends Activity> screen) {
        // Each call pops exactly one started intent, so entries have to be checked one at a time,
        // in order.
        click(profile.findViewById(entry));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The entry's intent names an explicit component, so the target can be compared by class
        // name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from that intent and seeing it is not finishing shows it starts
        // without closing itself at once.
        assertTrue(!Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
    }
}
