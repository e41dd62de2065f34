/*
 * Runs the home screen against a stub server that serves its config file, an update download and
 * an ad statistics table. startHome stores a config, builds the home and waits until its five tabs
 * exist. Tests then drive the home with events, lifecycle calls, the back key and dialog buttons.
 * They poll the server state or the activity wherever work finishes off the main thread. Each test
 * starts from a fresh process and an empty statistics table, so show and click counts begin at
 * zero.
 */
package com.evralix.sharearn.home;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.chan.ExitAppDialog;
import com.evralix.sharearn.chan.HomeAccountFragment;
import com.evralix.sharearn.chan.JumpAccountFrgEvent;
import com.evralix.sharearn.chan.JumpExchangeFrgEvent;
import com.evralix.sharearn.chan.NewPeopleGiftDialog;
import com.evralix.sharearn.chan.UpdataRemindDialog;
import com.evralix.sharearn.task.DownloadDialog;
import com.evralix.sharearn.util.ApplicationUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.BHomeRoutes;
import stubserver.Frames;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version B's home: its tabs, the forced update, the exit dialog and the first-run notices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Path under which the stub server serves the config file the home loads; each test sets its
     * content before building the home.
     */
    private static final String CONFIG = "data.config-host.example/mp/qianbaobao_config.txt";
    /**
     * The stub server's shared state for this test, read again by count for the ad statistics.
     */
    private State state;
    /**
     * The installed version code; forced-update configs name this version or the next one to
     * exercise the version comparison.
     */
    private final int version = ApplicationUtil.getVersion();

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        state = StubServer.startForApp().state();
        // Cleared so shows and clicks counted by an earlier test don't count here.
        state.table(BHomeRoutes.AD_STATS).clear();
    }

    private ActivityController<HomeActivity> startHome(String config) throws Exception {
        BHomeRoutes.putConfigFile(state, CONFIG, config);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.home_tabs);
        // The tabs are added only after the config has loaded, so five tabs mark a home that is
        // ready.
        Wait.until(() -> tabs.getTabCount() == 5);
        return controller;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsFollowTheJumpEventsAndTheFirstAccountVisitShowsTheGift() throws Exception {
        HomeActivity home = startHome("{\"assist_show\":3600}").get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals("推荐", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_name)).getText().toString());

        EventBus.getDefault().post(new JumpAccountFrgEvent());
        // 200 ms of looper time lets the event switch the tab and the gift dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(4, tabs.getSelectedTabPosition());
        assertTrue(shown(home, HomeAccountFragment.class));
        // The first visit to the account tab shows the gift.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPeopleGiftDialog);
        ShadowDialog.getLatestDialog().dismiss();

        EventBus.getDefault().post(new JumpExchangeFrgEvent());
        // The looper idling above does not finish this switch, so the test polls.
        Wait.until(() -> tabs.getSelectedTabPosition() == 2);
        tabs.getTabAt(4).select();
        // Coming back to the account tab does not show the gift again; the latest dialog is still
        // the one dismissed above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the task tab, added over the tabs shown before, covers them
        tabs.getTabAt(1).select();
        View content = home.findViewById(R.id.home_content);
        // Waits through frames until the task pager exists and has a height, since drawn needs a
        // non-zero size.
        Frames.until(() -> home.findViewById(R.id.vp_task_home) != null && home.findViewById(R.id.vp_task_home).getHeight() > 0);
        // Equal pixels for the whole content area and for the task pager's parent mean nothing
        // from the earlier tabs shows through.
        assertTrue(drawn(content).sameAs(drawn((View) home.findViewById(R.id.vp_task_home).getParent())));
        assertFalse(shown(home, HomeAccountFragment.class));
    }

    @Test
    public void aForcedUpdateIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "the new version".getBytes("UTF-8");
        BHomeRoutes.putFile(state, "/apk/update.apk", apk);
        // One version above the installed one, with a download address the stub server answers and
        // the forced flag on.
        ActivityController<HomeActivity> controller = startHome("{\"assist_show\":3600,\"code\":" + (version + 1)
                + ",\"codeurl\":\"http://dl.appserver.example/apk/update.apk\",\"codeqiangzhigengxin\":true}");
        // the next return to the home checks the config it keeps
        controller.pause().resume();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof UpdataRemindDialog);
        assertTrue(offer.isShowing());

        offer.findViewById(R.id.btn_update).performClick();
        // The offer closes once the update button starts the download.
        Wait.until(() -> !offer.isShowing());
        // The cache directory's path gets the version and ".apk" appended directly, so a cache at
        // /x/cache with version 43 gives /x/cache43.apk. The bytes written there must match what
        // the stub served.
        File target = new File(controller.get().getExternalCacheDir().getPath() + (version + 1) + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // After the download, an install screen is started with the file URI and the
        // package-archive type.
        Intent install = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(target), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadDialog);
        // The progress dialog is left showing 100%.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.download_progress_text)).getText().toString());
    }

    @Test
    public void onlyANewerForcedVersionIsOfferedAndQuittingItClosesTheApp() throws Exception {
        // Same version as installed: no offer, even with the forced flag.
        ActivityController<HomeActivity> same = startHome("{\"assist_show\":3600,\"code\":" + version
                + ",\"codeurl\":\"http://dl.appserver.example/apk/update.apk\",\"codeqiangzhigengxin\":true}");
        same.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdataRemindDialog);

        ActivityController<HomeActivity> notForced = startHome("{\"assist_show\":3600,\"code\":" + (version + 1)
                + ",\"codeurl\":\"http://dl.appserver.example/apk/update.apk\",\"codeqiangzhigengxin\":false}");
        notForced.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdataRemindDialog);

        ActivityController<HomeActivity> forced = startHome("{\"assist_show\":3600,\"code\":" + (version + 1)
                + ",\"codeurl\":\"http://dl.appserver.example/apk/update.apk\",\"codeqiangzhigengxin\":true}");
        forced.pause().resume();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof UpdataRemindDialog);
        // Quitting the forced offer finishes the home.
        offer.findViewById(R.id.btn_quit).performClick();
        Wait.until(() -> forced.get().isFinishing());
    }

    @Test
    public void backAsksWithTheExitAdOnceTheAssistTimeHasPassed() throws Exception {
        // An assist_show of 0 with one exit ad, whose id 31 keys its statistics row.
        HomeActivity home = startHome("{\"assist_show\":0,\"ad_api\":[{\"id\":\"31\",\"icon\":\"http://images.example/exit.png\","
                + "\"url\":\"http://landing.example/exit.html\",\"type\":1}]}").get();
        // Lets a few real milliseconds pass so the zero assist time has surely run out.
        Thread.sleep(5);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppDialog);
        // The show is reported to the stub server off the main thread, so the test polls the
        // counter.
        Wait.until(() -> count("31", "shows") == 1);

        exit.findViewById(R.id.exit_ad_poster).performClick();
        Wait.until(() -> count("31", "clicks") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The landing page is started through the application context, so it is recorded on the
        // application rather than on the home.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://landing.example/exit.html", page.getStringExtra("EXTRA_URL"));
        // Opening the ad leaves the home running.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // A second back brings the dialog again, and its confirm button finishes the home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_confirm).performClick();
        Wait.until(home::isFinishing);
    }

    @Test
    public void backLeavesAtOnceWhileTheAssistTimeRuns() throws Exception {
        HomeActivity home = startHome("{\"assist_show\":3600}").get();
        home.onBackPressed();
        // While the assist time still runs, back finishes the home at once, without the exit
        // dialog.
        assertTrue(home.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitAppDialog);
    }

    @Test
    public void theFirstRunWithNotificationsOffAsksToTurnThemOn() throws Exception {
        BHomeRoutes.putConfigFile(state, CONFIG, "{\"assist_show\":3600}");
        // Built without setup so notifications can be turned off before onCreate runs.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = controller.get();
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        controller.setup();
        Dialog remind = ShadowDialog.getLatestDialog();
        // The first run with notifications off shows the reminder.
        assertTrue(remind instanceof NotificationRemindDialog);

        remind.findViewById(R.id.btn_to_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        // The button opens this app's notification settings page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(home.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Runs whatever the click left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True if any fragment of the given type is present and visible; fragments of tabs left behind
     * fail isVisible.
     */
    private static boolean shown(HomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    /**
     * Renders the view at its current size into a new bitmap. Bitmap.createBitmap rejects a zero
     * width or height, so the view must be laid out first.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Reads one counter from the ad's statistics row, giving 0 when the ad has no row yet or the
     * counter is missing.
     */
    private int count(String adId, String what) {
        Map<String, Object> stat = state.table(BHomeRoutes.AD_STATS).get(adId);
        return stat == null ? 0 : State.intOf(stat, what, 0);
    }
}
