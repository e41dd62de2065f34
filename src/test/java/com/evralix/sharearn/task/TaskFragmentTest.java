/*
 * Plays the older task page's reward-video task through to its payout. A bare FragmentActivity
 * hosts TaskFragment, and the coin-task RecyclerView is measured and laid out by hand so its rows
 * exist; row 2 is the video task. Tapping the row starts CoralVideoActivity, which is built from
 * the captured intent. The main looper is then advanced in steps that move the countdown, first to
 * the download banner and then to the end, when the close button appears. Closing brings up a
 * TaskBonusPopup, whose confirm pays 1000 gold and counts one task.
 */
package com.evralix.sharearn.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.ad.coral.CoralVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stubserver.CoralAds;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older task page's video task: a Coral reward video from the ad service, played full screen,
 * pays its bonus once the viewer closes it after the end.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Test
    public void rewardVideoTaskPaysAfterTheVideo() throws Exception {
        FreshProcess.reset();
        StubServer server = StubServer.startForApp();
        SystemDownloads.install();
        // Slot 1 holds only ad 101, so the video shown and every report counted belong to it.
        CoralAds.onlyInStock(server, 1, "101");
        // The counters are read before the run, so the checks below compare against them rather
        // than against zero.
        int shown = CoralAds.reports(server, 101, 3), closed = CoralAds.reports(server, 101, 9);
        // no screen of the app hosts this page, so a bare activity does here
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaskFragment()).commitNow();
        RecyclerView coinTasks = host.findViewById(R.id.rv_task_tm);
        // Without a window pass the RecyclerView has no children; measuring it and laying it out
        // at 1000 by 1000 places at least the three rows used here.
        coinTasks.measure(0, 0);
        coinTasks.layout(0, 0, 1000, 1000);
        assertEquals("看视频赚金币:(0/3)", ((TextView) coinTasks.getChildAt(2).findViewById(R.id.tm_task_step)).getText().toString());

        // Earlier queued starts are cleared, so the next started activity is the one this tap
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        coinTasks.getChildAt(2).performClick();
        Clock.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoralVideoActivity.class.getName(), start.getComponent().getClassName());
        CoralVideoActivity video = Robolectric.buildActivity(CoralVideoActivity.class, start).setup().get();
        assertEquals("步步赚", ((TextView) video.findViewById(R.id.title)).getText().toString());

        // the countdown starts from the video's 15 s; from 4 s on the banner offers the app's download
        assertEquals("15", ((TextView) video.findViewById(R.id.tv_time)).getText().toString());
        // Five seconds passes the 4 s point at which the banner appears.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, video.findViewById(R.id.banner_bottom).getVisibility());
        assertEquals("下载", ((TextView) video.findViewById(R.id.btn)).getText().toString());
        int clicked = CoralAds.reports(server, 101, 4);
        // Tapping the banner is reported as phase 4 and starts a download, which runLast then
        // completes.
        video.findViewById(R.id.banner_bottom).performClick();
        Wait.until(() -> CoralAds.reports(server, 101, 4) == clicked + 1);
        assertNotNull(SystemDownloads.runLast(true));
        // The installer intent follows the finished download.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // the video plays to its end; only then can it be closed
        assertEquals(View.GONE, video.findViewById(R.id.btn_ad_close).getVisibility());
        // Ten more seconds brings the total to 15, the video's length, after which the close
        // button shows.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_ad_close).getVisibility());
        assertTrue(CoralAds.reports(server, 101, 3) > shown);
        video.findViewById(R.id.btn_ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
        // The close report arrives later, hence the wait for exactly one more.
        Clock.until(() -> CoralAds.reports(server, 101, 9) == closed + 1);

        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof TaskBonusPopup);
        assertEquals("1,000", ((TextView) bonus.findViewById(R.id.task_bonus)).getText().toString());
        bonus.findViewById(R.id.task_bonus_okay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh process starts at 0 gold, so 1000 matches the popup's 1,000 label.
        assertEquals(1000, SEApplication.getGold());
        assertEquals(1, SEApplication.getTaskCount("tag_user_task_reward_video"));
    }
}
