/*
 * Builds HomeActivity with a config naming one video channel and checks that the channel's page
 * loads in the first tab's inner tab bar. It then feeds the channel WebView's client a
 * finished-load event and a link, and checks that the link starts the video page. Finally it
 * builds that page from the started intent and checks what it loads, shows and does on its left
 * action.
 */
package com.evralix.sharearn.recommend;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BHomeRoutes;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video channel of the home's first tab: the config's first channel in a page, whose links
 * open the video page once the channel page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendVideoFragmentTest {

    @Test
    public void theConfiguredChannelShowsAndItsLinksOpenTheVideoPage() throws Exception {
        FreshProcess.reset();
        // The config's neirong list gives one channel: its name becomes an inner tab's title and
        // its URL the page loaded in the channel WebView.
        BHomeRoutes.putConfigFile(StubServer.startForApp().state(), "data.config-host.example/mp/qianbaobao_config.txt",
                "{\"assist_show\":3600,\"neirong\":[{\"url\":\"http://video.example/channel.html\",\"name\":\"视频\"}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> ((TabLayout) home.findViewById(R.id.home_tabs)).getTabCount() == 5
                && home.findViewById(R.id.recommend_video_wv) != null);
        TabLayout channels = home.findViewById(R.id.recommend_home_tabs);
        // The configured channel appears as the second tab of the inner tab bar.
        assertEquals("视频", channels.getTabAt(1).getText().toString());
        WebView channel = home.findViewById(R.id.recommend_video_wv);
        assertEquals("http://video.example/channel.html", shadowOf(channel).getLastLoadedUrl());

        // The page-finished event is sent first, since links are handed on only once the channel
        // page has loaded.
        shadowOf(channel).getWebViewClient().onPageFinished(channel, "http://video.example/channel.html");
        shadowOf(channel).getWebViewClient().shouldOverrideUrlLoading(channel, "http://video.example/v/7.html");
        // The started intent is read from the application's shadow rather than the home
        // activity's.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendVideoViewActivity.class.getName(), video.getComponent().getClassName());

        RecommendVideoViewActivity page = Robolectric.buildActivity(RecommendVideoViewActivity.class, video).setup().get();
        assertEquals("http://video.example/v/7.html", shadowOf((WebView) page.findViewById(R.id.webview_general)).getLastLoadedUrl());
        // The option bar is hidden on the video page.
        assertEquals(View.GONE, page.findViewById(R.id.page_option).getVisibility());
        // The left action closes the video page.
        page.findViewById(R.id.action_left).performClick();
        assertEquals(true, page.isFinishing());
        // Runs the main-thread work queued by closing before the test ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
