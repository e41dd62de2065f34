/*
 * Opens IADWebviewActivity the way the app does, through its start method, and builds it from the
 * recorded intent. With the flag left at its default, Back keeps the screen open and loads a
 * different page, and the close button still finishes. With the flag set to false, the back button
 * finishes the screen.
 */
package com.evralix.sharearn.common;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ApiRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Interactive-ad pages: Back stays on the screen and loads another game page while LOAD_OTHER is
 * set (the default); without it Back leaves, and the close button always does.
 */
@RunWith(RobolectricTestRunner.class)
public class IADWebviewActivityTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    /**
     * loadOther is varargs, so calling without it exercises the default. The application context
     * only records the started intent, which is then used to build the activity.
     */
    private IADWebviewActivity open(String url, boolean... loadOther) {
        IADWebviewActivity.start(RuntimeEnvironment.getApplication(), url, loadOther);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(IADWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void backLoadsAnotherGameWhileLoadOtherIsSet() {
        // No flag is passed, so the default applies.
        IADWebviewActivity activity = open(ApiRepository.EGGS_URL);
        WebView web = activity.findViewById(R.id.iad_webview);
        assertEquals(ApiRepository.EGGS_URL, shadowOf(web).getLastLoadedUrl());

        // Back must not finish the screen and must load an address other than the first page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotEquals(ApiRepository.EGGS_URL, shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.page_close).performClick();
        // Finishing after the click goes through posted work, so the looper is drained before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesWithoutLoadOther() {
        // Passing false turns off loading another page.
        IADWebviewActivity activity = open(ApiRepository.KEFU_URL, false);
        assertEquals(ApiRepository.KEFU_URL, shadowOf((WebView) activity.findViewById(R.id.iad_webview)).getLastLoadedUrl());

        // The on-screen back button finishes the screen once loading another page is off.
        activity.findViewById(R.id.page_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
