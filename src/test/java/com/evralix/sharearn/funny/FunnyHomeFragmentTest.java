/*
 * Checks the funny home's channel tabs in a bare FragmentActivity, with the stub server serving a
 * config file that lists two channels. setUp resets process state, installs that file, and removes
 * the cached config_ads entry so the fragment must fetch the config. One test detaches and
 * reattaches the fragment and expects the same two tabs and a filled pager. The other removes the
 * fragment before the fetch completes and waits for the config to be stored anyway.
 */
package com.evralix.sharearn.funny;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BHomeRoutes;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel tabs of the funny home: the channel config fetched once and kept, one tab a channel.
 * No screen of the app hosts it, so a bare activity does here.
 */
@RunWith(RobolectricTestRunner.class)
public class FunnyHomeFragmentTest {
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        BHomeRoutes.putConfigFile(StubServer.startForApp().state(), "config.example/mp/yysp_config.txt",
                "{\"neirong\":[{\"name\":\"段子\",\"url\":\"http://channels.example/jokes\"},"
                        + "{\"name\":\"美图\",\"url\":\"http://channels.example/pictures\"}]}");
        // Clearing the cached copy forces a fetch. leftBeforeTheConfigArrivesItIsStillKept also
        // depends on this key starting empty.
        MyApplication.getPreferences().edit().remove("config_ads").commit();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private FunnyHomeFragment show() {
        FunnyHomeFragment funny = FunnyHomeFragment.newInstance();
        // commitNow adds the fragment synchronously into the activity's content view, so its views
        // exist on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, funny).commitNow();
        return funny;
    }

    @Test
    public void theChannelsBecomeTabsOnceAlsoWhenTheViewIsMadeAgain() throws Exception {
        FunnyHomeFragment funny = show();
        // Two channels in the config should give exactly two tabs.
        Wait.until(() -> ((TabLayout) host.findViewById(R.id.tabs_funny_home)).getTabCount() == 2);

        // back from another page: the view is made again from the kept config
        host.getSupportFragmentManager().beginTransaction().detach(funny).commitNow();
        // Detach and attach destroy and rebuild the fragment's view while the same fragment
        // instance stays.
        host.getSupportFragmentManager().beginTransaction().attach(funny).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = host.findViewById(R.id.tabs_funny_home);
        assertEquals(2, tabs.getTabCount());
        // Tabs follow the config's order, so its second entry is tab index 1.
        assertEquals("美图", tabs.getTabAt(1).getText().toString());
        // and the channel pages stand in the new pager
        assertTrue(((ViewPager) host.findViewById(R.id.vp_funny_home)).getChildCount() > 0);
    }

    @Test
    public void leftBeforeTheConfigArrivesItIsStillKept() throws Exception {
        FunnyHomeFragment funny = show();
        host.getSupportFragmentManager().beginTransaction().remove(funny).commitNow();
        // Passes only once the fetched config has been written to preferences, even though the
        // fragment is already removed. The idle then drains any callbacks still queued.
        Wait.until(() -> !MyApplication.getPreferences().getString("config_ads", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
