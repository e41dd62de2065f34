/*
 * Checks the earning page's fresher-gift button against the stub server: before any friend has
 * read a shared news a tap only shows the rule as a toast; after a friend opens a shared link the
 * tap pays ¥20.00 once and the button is hidden from then on. earningPage builds a new
 * MainActivity on each call, so every call shows what a fresh start reads from the server. The
 * friend's read is a plain HTTP request to the news link carrying the user's open id and a news
 * id, which must answer 200.
 */
package com.evralix.sharearn.fragment;

import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.dialog.BonusDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The earning page's fresher gift: only once a friend has read a shared news, and only once. */
@RunWith(RobolectricTestRunner.class)
public class EarningMainFragmentTest {
    private static final String OPEN_ID = "c-earn-gift";

    @Before
    public void bindAndStart() {
        StubServer.startForApp();
        // The open id is committed before any activity is built, since every page start reads it.
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", OPEN_ID).commit();
    }

    private static View earningPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the fresher button too, since the tests tap it right after.
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof EarningMainFragment
                && activity.findViewById(R.id.btn_lm_fresher) != null);
        return activity.findViewById(R.id.fl_main_content);
    }

    @Test
    public void giftOpensAfterAFriendReadsASharedNews() throws Exception {
        View page = earningPage();
        page.findViewById(R.id.btn_lm_fresher).performClick();
        // With no friend's read yet, the tap gives only this toast and no dialog.
        assertEquals("推荐好友阅读1条新闻即可领取", ShadowToast.getTextOfLatestToast());

        // a friend opens the news link the user shared
        HttpURLConnection friend = (HttpURLConnection) new URL(
                "http://news.example/article/3.html?wx_open_id=" + OPEN_ID + "&news_id=3&package=x&channel=y").openConnection();
        // The read counts when the link is fetched; try-with-resources closes the stream
        // afterwards.
        try (InputStream in = friend.getInputStream()) {
            assertEquals(200, friend.getResponseCode());
        }

        // A new page, so the button's state is read again after the friend's visit.
        View again = earningPage();
        View fresher = again.findViewById(R.id.btn_lm_fresher);
        fresher.performClick();
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof BonusDialog);
        assertEquals("¥20.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_db_bonus)).getText().toString());
        // Taking the gift hides the button on this page at once.
        assertEquals(View.GONE, fresher.getVisibility());

        // taken: the next start hides the button
        assertEquals(View.GONE, earningPage().findViewById(R.id.btn_lm_fresher).getVisibility());
        // Today's earning of 20.10 includes the 20.00 gift.
        assertTrue(((TextView) earningPage().findViewById(R.id.tv_earning_today)).getText().toString().contains("20.10"));
    }
}
