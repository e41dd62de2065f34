/*
 * Checks the daily-task rows in TaskMainActivity. setUp seeds today's sign-in for a fresh user, so
 * row 0 can be claimed and row 1 cannot, then opens the activity and waits until row 0 shows its
 * claim label. Tests click a row's action view and poll toasts and labels with Frames.until,
 * reading the user's gold back from the server state.
 */
package com.evralix.sharearn.task;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.Frames;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Daily tasks (日常任务): a done task's bonus is taken once; an undone one has none.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDailyTest {

    private final String userId = "daily-" + System.nanoTime();
    private LinearLayout rows;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        StubServer server = StubServer.startForApp();
        BaseApplication.set("device_tag", userId);
        // the user signed in today, so the first daily task is done
        server.state().row("b_signins", userId).put("last_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        rows = (LinearLayout) main.findViewById(R.id.ll_daily_tasks);
        // Waiting here means every test starts only after the server's task states have reached
        // the rows.
        Frames.until(() -> "领取奖励".equals(action(0).getText().toString()));
    }

    @Test
    public void dailyBonusTaken() throws Exception {
        action(0).performClick();

        Frames.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Frames.until(() -> "已领取".equals(action(0).getText().toString()));
        // 20 gold for a user who started at 0 shows the bonus was paid exactly once.
        assertEquals(20, gold());
    }

    @Test
    public void bonusNotEarnedOrTakenBeforeIsRefused() throws Exception {
        assertEquals("去完成", action(1).getText().toString());
        action(1).performClick();
        Frames.until(() -> "任务未完成".equals(ShadowToast.getTextOfLatestToast()));

        action(0).performClick();
        Frames.until(() -> "已领取".equals(action(0).getText().toString()));
        // A second click on the taken row brings a refusal toast, and gold stays at 20, so the
        // refusal paid nothing.
        action(0).performClick();
        Frames.until(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, gold());
    }

    private TextView action(int row) {
        return (TextView) rows.getChildAt(row).findViewById(R.id.tv_daily_action);
    }

    private int gold() {
        // startForApp is called again only to reach the running server's state; the per-user rows
        // assume the server outlives a test.
        Map<String, Object> user = StubServer.startForApp().state().row("b_users", userId);
        return State.intOf(user, "gold", 0);
    }
}
