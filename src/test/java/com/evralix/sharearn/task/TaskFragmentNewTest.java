/*
 * Checks the main screen's task tab with the stub server acting as the Coral ad service. setUp
 * resets process state and static fields, installs the SystemDownloads helper, and builds
 * MainActivity. click taps a view on the tab or, if not found there, in the latest dialog, then
 * idles the looper. Ad tests read report counts for an ad and phase before acting and compare
 * increases afterwards, since the server's counts persist across tests. The download tests finish
 * or fail the last queued download through SystemDownloads, and check gold and task counts in
 * SEApplication.
 */
package com.evralix.sharearn.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.common.IADWebviewActivity;
import com.evralix.sharearn.ggk.ScratchHomeActivity;
import com.evralix.sharearn.ggk.WithdrawActivity;
import com.evralix.sharearn.home.CMGameActivity;
import com.evralix.sharearn.home.MainActivity;
import com.evralix.sharearn.store.StoreHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.CoralAds;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task tab (the main screen's default tab): balances, its entries, and the Coral ads it
 * shows, which come from the ad service's inventory and report their phases back.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentNewTest {
    /**
     * The running stub server, passed to CoralAds helpers to set stock and read reports.
     */
    private StubServer server;
    private ActivityController<MainActivity> main;
    private View tab;

    @Before
    public void openTaskTab() throws Exception {
        FreshProcess.reset();
        // nor the loading dialog that CommonUtil keeps from its first caller (an earlier test's screen)
        java.lang.reflect.Field loading = com.evralix.sharearn.util.CommonUtil.class.getDeclaredField("loadingDialog");
        // The field is private and static. setAccessible allows the write, and the null target in
        // set() means the static field.
        loading.setAccessible(true);
        loading.set(null, null);
        server = StubServer.startForApp();
        // Installed before the screen is built, so the task's downloads can later be finished or
        // failed with runLast.
        SystemDownloads.install();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The root view of the tab. click searches it before falling back to the latest dialog.
        tab = main.get().findViewById(R.id.tv_download_task).getRootView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        View view = tab.findViewById(id);
        // Views in a dialog are not under the tab's root, so a null result means the id belongs to
        // the dialog.
        if (view == null) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        view.performClick();
        // Idling after each tap runs any dialog showing or activity start queued by the click.
        idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Starts are read from the application's shadow, where they are recorded whichever context
        // started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private int reports(int adv, int phase) {
        return CoralAds.reports(server, adv, phase);
    }

    @Test
    public void balancesAndEntries() {
        // Gold 123456 shows as 12.3w (123456 / 10000 with one decimal), and cash 1234 as 12.34.
        SEApplication.setGold(123456);
        SEApplication.setCash(1234);
        // pause and resume make the tab reread the balances set just above.
        main.pause().resume();
        idle();
        assertEquals("12.3w", text(tab, R.id.tv_gold_big));
        assertEquals("12.3w", text(tab, R.id.tv_gold));
        assertEquals("12.34", text(tab, R.id.tv_cash));
        assertEquals("+6000金币", text(tab, R.id.tv_download_gold));
        assertEquals("立即抢取", text(tab, R.id.tv_download_task));

        click(R.id.tv_exchange_cash);
        assertEquals(WithdrawActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.tv_exchange_good);
        assertEquals(StoreHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.iv_game);
        assertEquals(CMGameActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.iv_scratch);
        assertEquals(ScratchHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.iv_lottery);
        Intent lottery = nextStarted();
        assertEquals(IADWebviewActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals(ApiRepository.KEFU_URL, lottery.getStringExtra("EXTRA_URL"));
        // The default true makes this assertion require an explicit false extra.
        assertFalse(lottery.getBooleanExtra("LOAD_OTHER", true));
        click(R.id.iv_egg);
        assertEquals(ApiRepository.EGGS_URL, nextStarted().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void cardAdLoadsAndReportsItsPhases() throws Exception {
        // Slot 4 is stocked with only ad 401, so the card must show that ad.
        CoralAds.onlyInStock(server, 4, "401");
        // Baselines for the phases named shown, clicked and closed. Checks below expect each to
        // rise by exactly one.
        int shown = reports(401, 3), clicked = reports(401, 4), closed = reports(401, 9);

        click(R.id.iv_card);
        // The dialog may exist before its content, so wait for the tv_cta view too.
        Clock.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cta) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("领券立减", text(card.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("立即领取", text(card.getWindow().getDecorView(), R.id.tv_cta));
        Clock.until(() -> reports(401, 3) == shown + 1);

        click(R.id.tv_cta);
        Intent page = nextStarted();
        assertEquals(IADWebviewActivity.class.getName(), page.getComponent().getClassName());
        // The CTA opens the ad's landing page in IADWebviewActivity.
        assertEquals("http://se.appserver.example/coral/page/401.html", page.getStringExtra("EXTRA_URL"));
        Clock.until(() -> reports(401, 4) == clicked + 1);

        click(R.id.iv_close);
        assertFalse(card.isShowing());
        Clock.until(() -> reports(401, 9) == closed + 1);
    }

    @Test
    public void nativeAdShowsVideoAndImagesAndReportsItsPhases() throws Exception {
        // Slot 18 is stocked with only ad 1801.
        CoralAds.onlyInStock(server, 18, "1801");
        int shown = reports(1801, 3), videoStarted = reports(1801, 11), closed = reports(1801, 9);
        int endedBefore = CoralAds.hits(server, 1801, "videoPlayEnd");

        click(R.id.iv_native);
        Clock.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fl_video) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("快看小说", text(sheet.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.fl_video).getVisibility());

        // the video plays and ends; the picture strip becomes three pages
        Clock.until(() -> reports(1801, 3) > shown && reports(1801, 11) == videoStarted + 1);
        // Fifteen seconds of looper time let the video play to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Clock.until(() -> CoralAds.hits(server, 1801, "videoPlayEnd") == endedBefore + 1);
        assertEquals("399", CoralAds.last(server, 1801, "videoPlayBegin", "action"));
        assertEquals("400", CoralAds.last(server, 1801, "videoPlayEnd", "action"));
        assertNotNull(CoralAds.last(server, 1801, "exposure", "imei"));
        // shown once, however the video plays
        assertEquals(shown + 1, reports(1801, 3));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_play).getVisibility());
        Clock.until(() -> sheet.findViewById(R.id.vp_image).getVisibility() == View.VISIBLE);
        // After the video, the image pager holds three pages.
        assertEquals(3, ((ViewPager) sheet.findViewById(R.id.vp_image)).getAdapter().getCount());

        click(R.id.btn_ad_close);
        assertFalse(sheet.isShowing());
        Clock.until(() -> reports(1801, 9) == closed + 1);
    }

    /** One pass of the download task: the ad, its download, the install. */
    private void downloadAndInstall() throws Exception {
        click(R.id.iv_download);
        Clock.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cta) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最高6000金币", text(dialog.getWindow().getDecorView(), R.id.tv_desc));
        click(R.id.tv_cta);
        // runLast(true) completes the most recent download successfully and returns the file. A
        // null result would mean nothing was queued.
        File apk = SystemDownloads.runLast(true);
        assertNotNull(apk);
        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The install intent points at the app's own file provider authority.
        assertEquals("com.evralix.sharearn.tzprovider", installer.getData().getAuthority());
        String name = apk.getName();
        // The package name is the file name before its last underscore: a file named a.b.c_2.apk,
        // for example, gives a.b.c.
        String pkg = name.substring(0, name.lastIndexOf('_'));
        // Marking the package installed is what lets closing the dialog pay the bonus.
        SystemDownloads.installPackage(pkg);
    }

    @Test
    public void downloadTaskPaysThreeTimesThenIsOver() throws Exception {
        // Three passes, each paying 6000 gold: the balance goes 6000, 12000, 18000.
        for (int done = 1; done <= 3; done++) {
            downloadAndInstall();
            click(R.id.iv_close);
            Dialog bonus = ShadowDialog.getLatestDialog();
            assertTrue(bonus instanceof TaskBonusPopup);
            assertEquals("6,000", text(bonus.getWindow().getDecorView(), R.id.task_bonus));
            click(R.id.task_bonus_okay);
            assertEquals(6000 * done, SEApplication.getGold());
            assertEquals(done, SEApplication.getTaskCount("tag_user_task_download"));
            // back on the tab from the installer
            main.pause().resume();
            idle();
        }
        // After the third payout the entry reads 已抢完.
        assertEquals("已抢完", text(tab, R.id.tv_download_task));

        // Tapping the finished task must show the toast without another ad pull and must leave the
        // gold at 18000.
        long pulled = CoralAds.pulls(server);
        click(R.id.iv_download);
        assertEquals("已抢完", ShadowToast.getTextOfLatestToast());
        assertEquals(pulled, CoralAds.pulls(server));
        assertEquals(18000, SEApplication.getGold());
    }

    @Test
    public void failedDownloadPaysNothing() throws Exception {
        click(R.id.iv_download);
        Clock.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cta) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(R.id.tv_cta);
        // runLast(false) fails the download, which returns null and shows the retry toast.
        assertNull(SystemDownloads.runLast(false));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // The CTA goes back to its download prompt so the user can try again.
        assertEquals("下载应用领取奖励", text(dialog.getWindow().getDecorView(), R.id.tv_cta));

        click(R.id.iv_close);
        assertFalse(dialog.isShowing());
        // Closing after a failed download must not show the bonus popup or pay anything.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TaskBonusPopup);
        assertEquals(0, SEApplication.getTaskCount("tag_user_task_download"));
        assertEquals(0, SEApplication.getGold());
    }

    @Test
    public void noAdInStock() throws Exception {
        // Slot 4 gets no ads, so the pull must end in the no-ad toast with no card dialog.
        CoralAds.onlyInStock(server, 4);
        try {
            long pulled = CoralAds.pulls(server);
            click(R.id.iv_card);
            Clock.until(() -> CoralAds.pulls(server) == pulled + 1 && "暂无广告".equals(ShadowToast.getTextOfLatestToast()));
            Dialog latest = ShadowDialog.getLatestDialog();
            assertTrue(latest == null || latest.findViewById(R.id.tv_cta) == null);
        } finally {
            // Restores slot 4's stock to 401 and 402 even if an assertion failed, because the
            // stock is kept on the server.
            CoralAds.onlyInStock(server, 4, "401", "402");
        }
    }
}
