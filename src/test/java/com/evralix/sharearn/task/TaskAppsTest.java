/*
 * Drives the trial-app flow against the stub server. setUp gives each test a fresh process, its
 * own server state, a unique device tag, a sponsor ad, and one trial package installed five
 * minutes earlier. Both reward tests go through takeReward, which opens the detail page, taps the
 * confirm button and then the sponsor poster in the dialog, and waits for the loading mask to
 * close. startedAfterTheAdPage then drains every started intent, separating the sponsor landing
 * page from any other screen. The list helpers appsPage and app read rows from the task home
 * fragment's RecyclerView once its layout has placed them.
 */
package com.evralix.sharearn.task;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.StarDialog;
import com.evralix.sharearn.base.StarResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.BHomeRoutes;
import stubserver.Frames;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trial apps (试玩任务) in the task tab: an app not installed is downloaded to the installer; an
 * app tried for three minutes pays its stage once, after the sponsor's ad; a stage paid before
 * pays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAppsTest {

    /**
     * nanoTime makes each test's user new, so gold and trial rewards left in the shared server
     * state by another test never count here.
     */
    private final String userId = "trial-" + System.nanoTime();
    private State state;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        // The state handle is kept so tests can seed rows such as b_trial_rewards and read the
        // user's gold straight from the server.
        state = StubServer.startForApp().state();
        // The device tag is the same id the assertions use as the row key in b_users and
        // b_trial_rewards.
        BaseApplication.set("device_tag", userId);
        BHomeRoutes.addLlpAd(state, "YOUR_AD_SLOT_ID", "http://images.example/star.png", "http://landing.example/star.html");
        // the first trial app was installed five minutes ago
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.trial1";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Five minutes back is more than the three minutes a trial needs, so the first app counts
        // as tried long enough.
        app.firstInstallTime = System.currentTimeMillis() - 5 * 60 * 1000;
        // Registering the package with the shadowed package manager lets the page see this app as
        // installed. The second app is never registered, so it takes the download path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void trialAppRewardedOnce() throws Exception {
        FragmentActivity host = appsPage();
        View first = app(host, 0);
        assertEquals("试玩应用1", text(first.findViewById(R.id.app_name)));
        assertEquals("180金币", text(first.findViewById(R.id.app_bonus)));
        // The row click starts the detail activity, and its intent is kept to open the same page a
        // second time below.
        first.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();

        AppLMDetailActivity detail = takeReward(open);
        // Paying the stage finishes the detail page, unlike the refused case, where the page stays
        // open.
        assertTrue(detail.isFinishing());
        Intent result = startedAfterTheAdPage(detail);
        assertEquals(StarResultActivity.class.getName(), result.getComponent().getClassName());
        StarResultActivity done = Robolectric.buildActivity(StarResultActivity.class, result).setup().get();
        assertEquals("100金币", text(done.findViewById(R.id.star_result_title)));
        // Gold is read from the server row rather than the screen: the user is new, so 0 before
        // plus the 100 paid gives 100.
        assertEquals(100, State.intOf(state.row("b_users", userId), "gold", 0));

        // the next stage waits a day
        AppLMDetailActivity again = Robolectric.buildActivity(AppLMDetailActivity.class, open).setup().get();
        assertTrue(text(again.findViewById(R.id.app_lm_confirm)).startsWith("再次领取 倒计时"));
    }

    @Test
    public void rewardTakenBeforePaysNothing() throws Exception {
        // Stages 3 is recorded for trial app 1 under the key userId|1, matching trialApp().id, so
        // the server finds this stage paid before.
        state.row("b_trial_rewards", userId + "|1").put("stages", 3);
        // The intent is built directly with the bean from trialApp(), so this test skips the list
        // page.
        Intent open = new Intent().putExtra("extra_app_lm", trialApp());

        AppLMDetailActivity detail = takeReward(open);
        assertFalse(detail.isFinishing());
        // startedAfterTheAdPage still asserts that the landing page opened; a null result means no
        // result screen followed it.
        assertNull(startedAfterTheAdPage(detail));
        assertEquals(0, State.intOf(state.row("b_users", userId), "gold", 0));
    }

    @Test
    public void trialAppDownloadedToTheInstaller() throws Exception {
        FragmentActivity host = appsPage();
        // Position 1 is the second app, whose package setUp never installs.
        app(host, 1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        AppLMDetailActivity detail = Robolectric.buildActivity(AppLMDetailActivity.class, open).setup().get();
        TextView confirm = (TextView) detail.findViewById(R.id.app_lm_confirm);
        assertEquals("注册试用3分钟", text(confirm));
        confirm.performClick();
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();

        // The download finishes outside the click, so frames are pumped until the installer intent
        // is queued.
        Frames.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent installer = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // A non-empty file at the intent's path shows bytes were written before the installer was
        // started.
        assertTrue(new File(installer.getData().getPath()).length() > 0);
        assertEquals("100%", text(download.findViewById(R.id.download_progress_text)));
        // The progress text reads 100% even though the dialog is already dismissed, so the check
        // sees its last state after closing.
        assertFalse(download.isShowing());
    }

    /** Opens the app's page, asks for the red packet and taps the sponsor's ad in the dialog. */
    private AppLMDetailActivity takeReward(Intent open) throws Exception {
        AppLMDetailActivity detail = Robolectric.buildActivity(AppLMDetailActivity.class, open).setup().get();
        TextView confirm = (TextView) detail.findViewById(R.id.app_lm_confirm);
        assertEquals("领取红包", text(confirm));
        confirm.performClick();
        // Idling the main looper runs the click's posted work, so the StarDialog exists before it
        // is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        StarDialog star = (StarDialog) ShadowDialog.getLatestDialog();
        // Waiting for the label makes sure the ad from setUp is bound before the poster is tapped.
        Frames.until(() -> "赞助商广告".equals(text(star.findViewById(R.id.star_label))));
        star.findViewById(R.id.star_poster).performClick();
        // the loading mask stays up until the server has answered
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    /** The task tab's page of trial apps, once its first apps are on screen. */
    private static FragmentActivity appsPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TaskHomeFragment.newInstance()).commitNow();
        // The wait is on position 1 rather than 0, so both apps the tests use are laid out.
        Frames.until(() -> app(host, 1) != null);
        return host;
    }

    private static View app(FragmentActivity host, int position) {
        RecyclerView apps = (RecyclerView) host.findViewById(R.id.rv_apps_lm);
        // findViewByPosition returns null until the layout manager has placed that row, and the
        // RecyclerView itself is null before the fragment inflates; appsPage polls on both.
        return apps == null ? null : apps.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The screen the page opened besides the sponsor's landing page (which the dialog opens), or
     * null.
     */
    private static Intent startedAfterTheAdPage(AppLMDetailActivity detail) {
        Intent other = null;
        boolean adPage = false;
        // Starts may be queued on the activity or on the application, so next() checks both until
        // both are empty.
        for (Intent i; (i = next(detail)) != null; ) {
            if (AdWebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                // Only the landing URL from setUp's ad counts, and the last ad page seen decides;
                // any other URL leaves adPage false and fails the assertion below.
                adPage = "http://landing.example/star.html".equals(i.getStringExtra("EXTRA_URL"));
            } else {
                // If several non-ad screens were started, the last one is returned.
                other = i;
            }
        }
        assertTrue(adPage);
        return other;
    }

    private static Intent next(AppLMDetailActivity detail) {
        Intent i = shadowOf(detail).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private com.evralix.sharearn.api.bean.TaskApp trialApp() {
        com.evralix.sharearn.api.bean.TaskApp app = new com.evralix.sharearn.api.bean.TaskApp();
        app.id = 1;
        app.title = "试玩应用1";
        app.mPackageName = "com.example.trial1";
        return app;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
