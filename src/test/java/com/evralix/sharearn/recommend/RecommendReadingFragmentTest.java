/*
 * Checks the news feed on the home's first tab against a stub content server. setUp clears the
 * news and ad-stat tables so each test seeds its own items and counts from zero. openFeed writes a
 * config file before the HomeActivity is built, then waits for the five tabs and the feed's
 * RecyclerView. Tests then page the feed and follow a news item into the article page for its
 * reward and a timeline share. They also tap an ad row and check its counts, and run the feed with
 * the server down or with no further news. Expectations come from the stub state's tables and the
 * request log.
 */
package com.evralix.sharearn.recommend;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.TestScreens;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.chan.ShareDialog;
import com.evralix.sharearn.home.HomeActivity;
import com.evralix.sharearn.news.NewsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import stubserver.BHomeRoutes;
import stubserver.State;
import stubserver.ServerDown;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed of the home's first tab: pages of five from the content server, a news item read
 * for its reward and shared to the timeline, ad rows among them with their counts, and what the feed
 * does when the server is down or has no more news.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendReadingFragmentTest {
    private static final String CONFIG = "data.config-host.example/mp/qianbaobao_config.txt";
    private State state;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        state = StubServer.startForApp().state();
        // Both tables are shared across tests in the stub state. Clearing them makes the positions
        // and counts below start fresh.
        state.table(BHomeRoutes.NEWS).clear();
        state.table(BHomeRoutes.AD_STATS).clear();
    }

    private void addNews(int count) {
        // Items are added in order: item i gets the title 新闻i, the URL news.example/i.html and a
        // matching image. Position 0 is therefore 新闻1.
        for (int i = 1; i <= count; i++) {
            BHomeRoutes.addNews(state, "新闻" + i, "http://news.example/" + i + ".html", "http://images.example/" + i + ".jpg");
        }
    }

    private RecyclerView openFeed(String config) throws Exception {
        // The config must be in place before the activity starts, since the screen reads it while
        // starting.
        BHomeRoutes.putConfigFile(state, CONFIG, config);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Both conditions are needed: the tabs appear before the feed view is inflated.
        Wait.until(() -> tabs.getTabCount() == 5 && home.findViewById(R.id.rv_recommend_reading) != null);
        return home.findViewById(R.id.rv_recommend_reading);
    }

    private static int newsCount(RecyclerView list) {
        return ((NewsAdapter) list.getAdapter()).getAdapterItemCount();
    }

    private static void layOut(RecyclerView list) {
        // Advances the main looper by 100 ms so queued layout passes run and view holders exist
        // for the visible positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so callers
        // scroll and lay out first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.news_item_title)).getText().toString();
    }

    @Test
    public void theFeedLoadsTwoPagesOfNews() throws Exception {
        addNews(8);
        RecyclerView list = openFeed("{\"assist_show\":3600}");
        // Pages hold five, so eight items load as 5 now and 3 after the next request.
        Wait.until(() -> newsCount(list) == 5);
        layOut(list);
        assertEquals("新闻1", title(list, 0));

        // Scrolling far past the end asks for the next page. The eight items then total 8.
        list.scrollBy(0, 10000);
        Wait.until(() -> newsCount(list) == 8);
        layOut(list);
        // Position 7 is off screen until scrolled to, and only then does it have a holder to read.
        list.scrollToPosition(7);
        layOut(list);
        assertEquals("新闻8", title(list, 7));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewsItemOpensItsReadingIsRewardedAndItIsShared() throws Exception {
        addNews(5);
        String userId = BaseApplication.get("device_tag", "");
        RecyclerView list = openFeed("{\"assist_show\":3600}");
        Wait.until(() -> newsCount(list) == 5);
        layOut(list);

        // Position 1 is the second item, whose URL is news.example/2.html.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        // News opens the chan package's GeneralWebViewActivity. The ad row test expects the base
        // package's page instead.
        assertEquals(com.evralix.sharearn.chan.GeneralWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://news.example/2.html", article.getStringExtra("EXTRA_URL"));
        com.evralix.sharearn.chan.GeneralWebViewActivity page =
                Robolectric.buildActivity(com.evralix.sharearn.chan.GeneralWebViewActivity.class, article).setup().get();
        assertEquals("http://news.example/2.html", shadowOf((WebView) page.findViewById(R.id.webview_general)).getLastLoadedUrl());
        TextView countdown = page.findViewById(R.id.tv_reward_time);
        // The reading reward countdown starts at 15 seconds.
        assertEquals("15", countdown.getText().toString());

        // Fifteen seconds of looper time run the whole countdown and then the reward request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Map<String, Object> user = state.row("b_users", userId);
        Wait.until(() -> State.intOf(user, "gold", 0) == 10);
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        TextView reward = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("阅读奖励\n+10", reward.getText().toString());
        assertEquals(View.GONE, countdown.getVisibility());
        // Daily actions are keyed by user id and date joined with a bar, so today's read count is
        // 1.
        Map<String, Object> today = state.row("b_daily_actions", userId + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(1, State.intOf(today, "read_news", 0));

        // the page ends loading and its script answers with the page's thumbnail, which the page saves
        WebView web = page.findViewById(R.id.webview_general);
        // Simulates the page finishing. Its script callback then gets a quoted file URL of a local
        // PNG, which the page must save as news_page_thumb.jpg in its external cache.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.example/2.html");
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"file://" + new File("src/main/res/mipmap/img_share_icon_8.png").getAbsolutePath() + "\"");
        File thumb = new File(page.getExternalCacheDir(), "news_page_thumb.jpg");
        // Waits for the thumbnail file, because the share tapped next depends on it.
        Wait.until(thumb::exists);
        TestScreens.click(page, R.id.tv_share);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        TestScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.share_to_timeline));
        // The timeline share is counted in today's daily row.
        Wait.until(() -> State.intOf(today, "shared_timeline", 0) == 1);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the prefix 分享 and the short-link base followed by the link key.
        // Cutting off that prefix gives the short_links key, which must map back to the article
        // URL.
        assertEquals("http://news.example/2.html", state.row("short_links", text.substring("分享http://shortlink.example/".length())).get("url"));
    }

    @Test
    public void aPageClosedBeforeItsShortLinkArrivesOffersNoShare() throws Exception {
        // The page is started directly with only an article URL, without going through the feed.
        ActivityController<com.evralix.sharearn.chan.GeneralWebViewActivity> page = Robolectric.buildActivity(
                com.evralix.sharearn.chan.GeneralWebViewActivity.class, new Intent().putExtra("EXTRA_URL", "http://news.example/3.html")).setup();
        TestScreens.click(page.get(), R.id.tv_share);
        // Destroyed right after tapping share, while the short-link request is still pending.
        // After the sleep and idle, no ShareDialog may have appeared.
        page.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void anEmptyPageLeavesTheFeedAsItWas() throws Exception {
        addNews(5);
        RecyclerView list = openFeed("{\"assist_show\":3600}");
        Wait.until(() -> newsCount(list) == 5);
        layOut(list);
        // Marks how many requests were logged so far, so later lookups skip the first page's
        // request.
        int asked = StubServer.startForApp().log().size();

        list.scrollBy(0, 10000);
        Wait.until(() -> lastNewsPageAsked(asked) != null);
        // The follow-up page request carries s = 5, the number of items already shown.
        assertEquals("5", lastNewsPageAsked(asked).get("s"));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty answer must neither clear nor change the five items.
        assertEquals(5, newsCount(list));
    }

    @Test
    public void anAdRowIsCountedWhenShownAndWhenTapped() throws Exception {
        addNews(5);
        // Adds one feed ad, id 41, with ad_xinxiliu_midu set to 2. The ad is expected among the
        // first rows.
        RecyclerView list = openFeed("{\"assist_show\":3600,\"ad_xinxiliu_midu\":2,\"ad_xinxiliu\":[{\"id\":\"41\","
                + "\"icon\":\"http://images.example/feed-ad.png\",\"url\":\"http://landing.example/feed-ad.html\",\"type\":1}]}");
        Wait.until(() -> newsCount(list) == 5);
        layOut(list);
        // Shown counts are reported after layout, so wait for at least one.
        Wait.until(() -> count("41", "shows") >= 1);

        // With this config the ad row sits at adapter position 2, after two news rows.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        // Ad rows open the base GeneralWebViewActivity with the ad's landing URL.
        assertEquals(GeneralWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://landing.example/feed-ad.html", page.getStringExtra("EXTRA_URL"));
        Wait.until(() -> count("41", "clicks") == 1);
    }

    @Test
    public void withTheServerDownTheFeedStaysEmptyAndRefreshesOnceItIsBack() throws Exception {
        addNews(5);
        ServerDown.during("http", () -> {
            // Built with the server down, so the first load fails and the feed must stay at zero
            // items.
            RecyclerView feed = openFeed("{\"assist_show\":3600}");
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, newsCount(feed));
        });
        // After during returns, the server is reachable again. A manual refresh must then load all
        // five items.
        RecyclerView list = home.findViewById(R.id.rv_recommend_reading);
        XRefreshView refresh = home.findViewById(R.id.xrv_recommend_reading);
        refresh.startRefresh();
        Wait.until(() -> newsCount(list) == 5);
    }

    private int count(String adId, String what) {
        Map<String, Object> stat = state.table(BHomeRoutes.AD_STATS).get(adId);
        // Returns 0 when the ad has no stats row yet, so tests can compare before any report
        // arrives.
        return stat == null ? 0 : State.intOf(stat, what, 0);
    }

    private Map<String, String> lastNewsPageAsked(int after) {
        java.util.List<stubserver.Request> log = StubServer.startForApp().log();
        // Scans the log from newest to oldest, stopping at index after. It returns the params of
        // the latest newsapplist request, or null if none came after the mark.
        for (int i = log.size() - 1; i >= after; i--) {
            if (log.get(i).path.equals("/api/cms/newsapplist")) return log.get(i).params;
        }
        return null;
    }
}
