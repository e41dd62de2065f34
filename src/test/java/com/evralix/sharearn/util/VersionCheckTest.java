/*
 * Checks that VersionCheck.isCanShow turns true only when the kept config's "shenhe" object lists
 * this build's own channel under "v_" plus its own version code. Each step overwrites the kept
 * config in the app's preferences and asks again.
 */
package com.evralix.sharearn.util;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The review rule: the kept config ("config_ads") lists, under "v_" and the version code, the
 * channels whose builds are under review.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final int version = ApplicationUtil.getVersion();
    private final String channel = ApplicationUtil.getUmengChannel();

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the first assertion below expects no config to be kept yet.
        FreshProcess.reset();
    }

    private void keep(String config) {
        // commit() stores the value before it returns, so the check right after it reads this
        // config.
        MyApplication.getPreferences().edit().putString("config_ads", config).commit();
    }

    @Test
    public void onlyThisChannelListedForThisVersionIsUnderReview() {
        assertFalse(VersionCheck.isCanShow());

        // A config without "shenhe" at all also gives false.
        keep("{\"assist_show\":0}");
        assertFalse(VersionCheck.isCanShow());

        // Right channel but under the next version code (version + 1), so there is no match.
        keep("{\"shenhe\":{\"v_" + (version + 1) + "\":[\"" + channel + "\"]}}");
        assertFalse(VersionCheck.isCanShow());

        // A name that only contains this channel ("other" + channel) doesn't count; the whole name
        // has to match.
        keep("{\"shenhe\":{\"v_" + version + "\":[\"other" + channel + "\"]}}");
        assertFalse(VersionCheck.isCanShow());

        // This version is listed, but with no channels, so still false.
        keep("{\"shenhe\":{\"v_" + version + "\":[]}}");
        assertFalse(VersionCheck.isCanShow());

        // This version lists this channel among others, so the build counts as under review and
        // isCanShow is true.
        keep("{\"shenhe\":{\"v_" + version + "\":[\"other\",\"" + channel + "\"]}}");
        assertTrue(VersionCheck.isCanShow());
    }
}
