/*
 * Launches the app through AppStart against the stub server and checks which tabs the main screen
 * ends up with, depending on the area the server reports for the loopback address. Each test edits
 * the stub's settings before launching. It then reads the tab tags from the TabLayout and finds
 * the visible fragment through the support fragment manager.
 */
package com.evralix.sharearn.home;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evralix.sharearn.AppStart;
import com.evralix.sharearn.R;
import com.evralix.sharearn.ggk.ScratchHomeFragment;
import com.evralix.sharearn.task.TaskFragmentNew;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the manifest's launcher asks for its permissions, finds no launch ad and opens the
 * main screen; the scratch tab joins once the area check finds the user outside the listed areas.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void newProcess() {
        // Sticky events left by an earlier test would be delivered again to the new screens, so
        // they are cleared before each launch.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Collects each tab's tag in tab order, and a tab with no tag adds null.
     */
    private static List<Object> tags(TabLayout tabs) {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tags.add(tabs.getTabAt(i).getTag());
        }
        return tags;
    }

    /**
     * Returns the first fragment of the given type that is currently visible, or null if there is
     * none.
     */
    private static Fragment shown(Activity main, Class<?> type) {
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherOpensTheTaskTabThenTheScratchTabOutsideTheListedAreas() throws Exception {
        // With no area entry for the loopback address, the area check is expected to place the
        // user outside the listed areas.
        StubServer.startForApp().state().settings.remove("area.127.0.0.1");
        final Activity main = AppStart.launch();
        assertTrue(main instanceof MainActivity);
        TabLayout tabs = main.findViewById(R.id.home_tab);
        // The scratch tab is inserted first, ahead of the three fixed tabs, and it is the one
        // shown.
        assertEquals(Arrays.asList("TAG_SCRATCH", "TAG_TASK", "TAG_STORE", "TAG_ACCOUNT"), tags(tabs));
        assertTrue(shown(main, ScratchHomeFragment.class) != null);
    }

    @Test
    public void inAListedAreaTheScratchTabStaysHidden() throws Exception {
        // An area answer for the loopback address places the user in a listed area, so only the
        // three fixed tabs remain and the task tab is shown first.
        StubServer.startForApp().state().settings.put("area.127.0.0.1", "中国,北京,北京,,联通,100000,010");
        Activity main = AppStart.launch();
        TabLayout tabs = main.findViewById(R.id.home_tab);
        assertEquals(Arrays.asList("TAG_TASK", "TAG_STORE", "TAG_ACCOUNT"), tags(tabs));
        assertTrue(shown(main, TaskFragmentNew.class) != null);
    }
}
