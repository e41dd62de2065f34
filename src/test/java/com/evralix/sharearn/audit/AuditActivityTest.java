/*
 * Builds AuditActivity and drains the main looper so its fragments are attached. The tab labels
 * come first. Then the test checks that the first tab's shop fragment is shown and its WebView has
 * loaded a page, and that selecting the second tab swaps which fragment is visible. Last, it
 * checks that the profile's feedback row starts FeedbackActivity.
 */
package com.evralix.sharearn.audit;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.home.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The review-mode home that the splash opens for a channel under review: a shopping page and a
 * profile page under two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditActivityTest {

    @Test
    public void reviewHomeShowsItsTwoTabs() throws Exception {
        // Reset comes before the activity is built, so creation starts from the reset state.
        FreshProcess.reset();
        AuditActivity activity = Robolectric.buildActivity(AuditActivity.class).setup().get();
        // Runs the pending main-looper tasks, including the fragment transactions, before the
        // views and fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.home_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(1).getText().toString());

        // Fragments are fetched by index in the order they were added: 0 is the shop page, 1 is
        // the profile. A change in that order breaks both casts.
        JHSFragment shop = (JHSFragment) activity.getSupportFragmentManager().getFragments().get(0);
        AuditProfileFragment profile = (AuditProfileFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(shop.isVisible());
        assertFalse(profile.isVisible());
        WebView web = activity.findViewById(R.id.pdd_webview);
        // Only the prefix of the loaded address is checked, so query parameters on the shop link
        // can change freely.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://s.click.taobao.com/"));

        tabs.getTabAt(1).select();
        // Tab selection shows and hides fragments through posted work, so the looper is drained
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isVisible());
        assertFalse(shop.isVisible());

        activity.findViewById(R.id.profile_feedback).performClick();
        // The shadow records the started intent instead of launching it; getNextStartedActivity
        // removes and returns it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
