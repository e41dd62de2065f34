/*
 * Runs a TMSDK full-screen app ad from a coin task through to its reward. setUp starts the stub
 * server and binds FileDownloader's two services by hand, so the app's downloads run inside the
 * test. The test hosts TaskFragment in a bare activity, starts the ad for a result with type 103,
 * and builds the ad activity from that intent. It waits for the ad, taps its action to download,
 * and checks that the install intent points at a zip holding a manifest. It then installs the
 * package, lets 15 seconds pass, closes the ad, hands the result back to the host, and checks the
 * bonus dialog and the gold.
 */
package com.evralix.sharearn.task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TMSDK full-screen ad of a coin task: the ad shown, its app downloaded (FileDownloader) and
 * installed, and the coin task's reward paid once the ad is done.
 */
@RunWith(RobolectricTestRunner.class)
public class TMFSVAdActivityTest {

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        StubServer.startForApp();
        // the system binds the download services the app declares
        Application app = RuntimeEnvironment.getApplication();
        // Each service is created and its binder registered, so a bindService call for that
        // component receives it.
        for (Class<? extends Service> service : new Class[]{FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class}) {
            Service created = Robolectric.buildService(service).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                    created.onBind(new Intent(app, service)));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appAdShownDownloadedAndRewardPaid() throws Exception {
        // The coin tasks' page; no screen of the app hosts it, so a bare activity does here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment tasks = new TaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        // as its coin-task click does for an app-download task
        tasks.startActivityForResult(new Intent(host, TMFSVAdActivity.class).putExtra("EXTRA_AD_TYPE", 103),
                TaskFragment.REQUEST_CODE_AD);
        Intent start = shadowOf(host).getNextStartedActivityForResult().intent;
        // Cleared so the next activity seen on the application is the installer started by the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TMFSVAdActivity ad = Robolectric.buildActivity(TMFSVAdActivity.class, start).setup().get();

        // Clock is needed because the ad SDK's messages arrive delayed.
        Clock.until(() -> ad.findViewById(R.id.fsv_ad_group).getVisibility() == View.VISIBLE);
        assertEquals("广告", text(ad, R.id.fsv_ad_title));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.fsv_complete_group).getVisibility());

        ad.findViewById(R.id.fsv_complete_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Clock.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("com.evralix.sharearn.fileprovider", installer.getData().getAuthority());
        // The APK path is the last segment of the file-provider URI, taken under external storage.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), installer.getData().getLastPathSegment());
        try (ZipFile zip = new ZipFile(apk)) {
            // A zip holding AndroidManifest.xml is the shape of an APK.
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }

        SystemDownloads.installPackage("com.tmsdk.placeholder.app103");
        // The action turns to "打开" only once the ad's package is reported as installed.
        assertEquals("打开", text(ad, R.id.fsv_complete_action));

        // Fifteen seconds lets the ad run down, after which the skip control shows "X".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("X", text(ad, R.id.fsv_ad_skip));
        ad.findViewById(R.id.fsv_ad_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());

        // Hands the ad's result back to the host, which delivers it to the fragment that started
        // the ad.
        shadowOf(host).receiveResult(start, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        Clock.until(() -> ShadowDialog.getLatestDialog() instanceof TaskBonusPopup);
        Dialog bonus = ShadowDialog.getLatestDialog();
        // The popup shows the reward as "1,000", and the gold is checked only after its OK button
        // is tapped.
        assertEquals("1,000", ((TextView) bonus.findViewById(R.id.task_bonus)).getText().toString());
        bonus.findViewById(R.id.task_bonus_okay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, SEApplication.getGold());
    }
}
