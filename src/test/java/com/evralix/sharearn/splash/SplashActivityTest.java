/*
 * Checks the splash screen against the stub server. setUp empties the LLP ad and ad stats tables
 * and publishes a minimal config file, so every test starts from the same config. Each test adds
 * an LLP ad, or an own ad through the config, builds the splash, waits for the ad view and its
 * counters, and clicks the ad. It then advances the main looper's clock five seconds so the splash
 * hands over to the next screen, whose intent is checked. shows and clicks read per-ad counters
 * from AD_STATS and treat a missing row as zero.
 */
package com.evralix.sharearn.splash;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.audit.AuditActivity;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.home.HomeActivity;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.BHomeRoutes;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version B's start: the splash ad (the LLP network's, else the app's own), its counts, and the
 * way on to the home or, for a channel under review, to the review home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * This is the key the config file is served under. Tests that need more settings replace the
     * file under this same key.
     */
    private static final String CONFIG = "data.config-host.example/mp/qianbaobao_config.txt";
    private State state;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        state = StubServer.startForApp().state();
        state.table(BHomeRoutes.LLP_ADS).clear();
        state.table(BHomeRoutes.AD_STATS).clear();
        BHomeRoutes.putConfigFile(state, CONFIG, "{\"assist_show\":3600}");
    }

    @Test
    public void splashShowsTheLlpAdAndOpensTheHomeWithItsTabs() throws Exception {
        String adId = BHomeRoutes.addLlpAd(state, "YOUR_AD_POSITION_ID", "http://images.example/llp.png",
                "http://landing.example/llp.html");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup adFrame = splash.findViewById(R.id.splash_ad);
        // One child in the frame means the ad view has been placed.
        Wait.until(() -> adFrame.getChildCount() == 1);
        Map<String, Object> ad = state.table(BHomeRoutes.LLP_ADS).get(adId);
        // The LLP ad counts its views on its own row, while the app's own report for it is counted
        // under id "0000".
        Wait.until(() -> State.intOf(ad, "views", 0) == 1 && shows("0000") == 1);

        adFrame.getChildAt(0).performClick();
        // The click only records an intent; Robolectric doesn't start the activity, so it is built
        // from that intent below.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        AdWebViewActivity adPage = Robolectric.buildActivity(AdWebViewActivity.class, page).setup().get();
        assertEquals("http://landing.example/llp.html", shadowOf((WebView) adPage.findViewById(R.id.ad_webview)).getLastLoadedUrl());
        Wait.until(() -> State.intOf(ad, "clicks", 0) == 1 && clicks("0000") == 1);

        // Five seconds of looper time lets the splash's delayed hand-over run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Five tabs mark the home as loaded.
        Wait.until(() -> tabs.getTabCount() == 5);
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof com.evralix.sharearn.recommend.RecommendHomeFragment);
    }

    @Test
    public void withoutAnLlpAdTheOwnAdShowsAndItsApkIsDownloaded() throws Exception {
        // The bytes served as the APK; they are compared with the downloaded file.
        byte[] apk = "own ad apk".getBytes("UTF-8");
        BHomeRoutes.putFile(state, "/apk/own.apk", apk);
        // One own ad, with id 17, whose url points at the APK served above; with no LLP ad added,
        // this ad is the one shown.
        BHomeRoutes.putConfigFile(state, CONFIG, "{\"assist_show\":3600,\"ad_api\":[{\"id\":\"17\",\"icon\":"
                + "\"http://images.example/own.png\",\"url\":\"http://dl.appserver.example/apk/own.apk\",\"type\":0}]}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> shows("17") == 1);

        splash.findViewById(R.id.own_ad).performClick();
        Wait.until(() -> clicks("17") == 1);
        // The file name is the MD5 of the url with the ad id "17" appended, plus ".apk", under the
        // external cache dir.
        File target = new File(splash.getExternalCacheDir(), StringUtil.getMd5Value("http://dl.appserver.example/apk/own.apk17") + ".apk");
        // A true flag saved under the file's path is what marks the download as finished.
        Wait.until(() -> BaseApplication.get(target.getPath(), false));
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(target.toPath()));
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aChannelUnderReviewGoesToTheReviewHome() throws Exception {
        // shenhe maps "v_" plus the app version to a list of channels. Listing the current channel
        // marks this build as under review.
        BHomeRoutes.putConfigFile(state, CONFIG, "{\"assist_show\":3600,\"shenhe\":{\"v_" + ApplicationUtil.getVersion()
                + "\":[\"" + ApplicationUtil.getUmengChannel() + "\"]}}");
        // the home keeps the config it fetched; the next start reads it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // The home has loaded, and with it fetched the config it keeps for the next start.
        Wait.until(() -> tabs.getTabCount() == 5);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A fetched config with no "0000" show means the splash read the config and showed no LLP
        // ad before moving on.
        Wait.until(() -> shows("0000") == 0 && !state.table(BHomeRoutes.CONFIG_FILES).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuditActivity.class.getName(), next.getComponent().getClassName());
    }

    private int shows(String adId) {
        Map<String, Object> stat = state.table(BHomeRoutes.AD_STATS).get(adId);
        // A missing row counts as 0, so polls made before any report don't throw.
        return stat == null ? 0 : State.intOf(stat, "shows", 0);
    }

    private int clicks(String adId) {
        Map<String, Object> stat = state.table(BHomeRoutes.AD_STATS).get(adId);
        return stat == null ? 0 : State.intOf(stat, "clicks", 0);
    }
}
