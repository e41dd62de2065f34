/*
 * Robolectric tests that drive the special-task screens against the stub server that StubServer
 * starts. The screens flow from the task list to the detail screen, and from the submit screen to
 * the user's records. Each test first resets process state, starts the server and tags the device
 * with a fresh user id. Assertions then check either the screen text or the server's applies
 * table, filtered to that user. The server-down test routes HTTP through an unreachable proxy port
 * for the duration of its body.
 */
package com.evralix.sharearn.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.PullGesture;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.ServerDown;
import stubserver.StubServer;
import stubserver.Frames;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Special tasks (特工任务): the list, one task's detail with its review state.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskSpecialTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the screenshot
     * written by picture() never outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A user of its own for each test: the server outlives a test. */
    private final String userId = "special-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        StubServer.startForApp();
        // applications() matches rows on user_id against this same value, so each test only sees
        // applications it submitted itself.
        BaseApplication.set("device_tag", userId);
    }

    @Test
    public void listAndOpenSpecialTask() throws Exception {
        // setup() runs create, start, postCreate and resume, so the list's first load is already
        // under way.
        TaskMainActivity main = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.ptr_task_content);
        final ListView list = ptr.getRefreshableView();
        // row 0 is the pull header; tasks start at row 1
        Frames.until(() -> list.getAdapter().getCount() > 2);

        // Passing a null convertView makes the adapter inflate a fresh row, which reads the bound
        // task's title directly.
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title);
        assertEquals("特工任务1：注册并登录应用", title.getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

        // Robolectric records started intents instead of launching them, so the test builds the
        // detail activity itself from the recorded intent.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskSpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        TaskSpecialDetailActivity activity = Robolectric.buildActivity(TaskSpecialDetailActivity.class, detail).setup().get();
        assertEquals("特工任务1：注册并登录应用", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("金币110", ((TextView) activity.findViewById(R.id.tv_reward_detail)).getText().toString());
        assertTrue(((Button) activity.findViewById(R.id.btn_submit)).isEnabled());
    }

    @Test
    public void submitScreenshotsAndSeeRecordPending() throws Exception {
        // The submit screen reads its task from the "info" extra, while the detail screen below
        // uses "TaskInfo".
        TaskSpecialSubmitActivity submit = Robolectric.buildActivity(TaskSpecialSubmitActivity.class,
                new Intent().putExtra("info", task(2))).setup().get();

        // slot 1: the user picks a picture from the gallery
        submit.findViewById(R.id.img_ss_1).performClick();
        // Drains the main looper so that the picture-source dialog opened by the slot click is
        // showing before its album button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Wait.until(() -> shadowOf(submit).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Feeds the picker result back as if the gallery had returned a file Uri to the PNG
        // written in the temporary folder.
        shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        submit.findViewById(R.id.btn_commit).performClick();
        Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // get(0) is this user's only application, since each test has its own user id. Status 1 is
        // the value whose record row later reads 审核中 (under review).
        Map<String, Object> apply = applications().get(0);
        assertEquals(1, apply.get("status"));
        assertNotNull(apply.get("file1"));
        assertTrue(submit.isFinishing());

        // the user's records open next and show the application under review
        Intent mine = shadowOf(submit).getNextStartedActivity();
        assertEquals(TaskSpecialMineActivity.class.getName(), mine.getComponent().getClassName());
        TaskSpecialMineActivity records = Robolectric.buildActivity(TaskSpecialMineActivity.class, mine).setup().get();
        // Opening the records screen also shows a FollowAdminDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FollowAdminDialog);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.ptr_task_record)).getRefreshableView();
        Wait.until(() -> list.getAdapter().getCount() > 2);
        TextView state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_reward);
        assertEquals("审核中", state.getText().toString());

        // a second records page, left while its countdown runs, counts no more
        ActivityController<TaskSpecialMineActivity> left = Robolectric.buildActivity(TaskSpecialMineActivity.class, mine).setup();
        ListView leftList = ((PullToRefreshListView) left.get().findViewById(R.id.ptr_task_record)).getRefreshableView();
        Wait.until(() -> leftList.getAdapter().getCount() > 2);
        TextView leftSecs = (TextView) leftList.getAdapter().getView(1, null, leftList).findViewById(R.id.tv_ms_main_secs);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the second page through its full teardown. idleFor then advances the looper clock
        // by 3 s, so an unchanged seconds text shows that no countdown tick ran after destroy.
        left.pause().stop().destroy();
        String leftShown = leftSecs.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(leftShown, leftSecs.getText().toString());

        // and the task's detail shows the review in progress
        TaskSpecialDetailActivity detail = Robolectric.buildActivity(TaskSpecialDetailActivity.class,
                new Intent().putExtra("TaskInfo", task(2))).setup().get();
        // The detail screen loads its review state asynchronously, so the test waits for the
        // button label rather than reading it at once.
        Button button = (Button) detail.findViewById(R.id.btn_submit);
        Wait.until(() -> button.getText().toString().startsWith("任务审核中"));
        assertTrue(!button.isEnabled());

        // the review passes; a pull down binds the counting row to the passed record, and it stops
        View row = list.getAdapter().getView(1, null, list);
        // Keeps a reference to the row's seconds view from before the refresh, so the same view
        // can be checked after it is rebound.
        TextView secs = (TextView) row.findViewById(R.id.tv_ms_main_secs);
        // Sets status 3, which the next reload of the records shows as 通过 (passed).
        applications().get(0).put("status", 3);
        PullGesture.downFromTop((PullToRefreshListView) records.findViewById(R.id.ptr_task_record));
        Frames.until(() -> "通过".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_reward)).getText().toString()));
        // Rebinds the old row view as convertView, which makes the counting row show the passed
        // record.
        list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.ll_chronoscope).getVisibility());
        String shown = secs.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, secs.getText().toString());
    }

    @Test
    public void withTheServerDownAPullUpOnTheRecordsEnds() throws Exception {
        // For the body's duration, http.proxyPort points at a freshly freed local port where
        // nothing listens. The old value is restored afterwards, even if the body throws.
        ServerDown.during("http", () -> {
            TaskSpecialMineActivity records = Robolectric.buildActivity(TaskSpecialMineActivity.class).setup().get();
            PullToRefreshListView ptr = (PullToRefreshListView) records.findViewById(R.id.ptr_task_record);
            // Pauses in real time before draining the main looper, so results posted back from the
            // failed first load get run by idle().
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            PullGesture.upFromEnd(ptr);
            // Passes only once the pull-up refresh leaves the refreshing state despite the failed
            // request.
            Frames.until(() -> !ptr.isRefreshing());
        });
    }

    @Test
    public void submitWithoutScreenshotIsRefused() throws Exception {
        TaskSpecialSubmitActivity submit = Robolectric.buildActivity(TaskSpecialSubmitActivity.class,
                new Intent().putExtra("info", task(3))).setup().get();
        // Commits with no screenshot slot filled.
        submit.findViewById(R.id.btn_commit).performClick();

        Wait.until(() -> "上传失败,请将数据填写完整".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal happens before anything reaches the server: no application row exists for
        // this user, and the screen stays open.
        assertTrue(applications().isEmpty());
        assertTrue(!submit.isFinishing());
    }

    /** This user's applications as the server keeps them. */
    private List<Map<String, Object>> applications() {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Scans every row of the server's b_task_applies table and keeps those whose user_id
        // equals this test's id; an empty result means nothing was submitted.
        for (Map<String, Object> apply : StubServer.startForApp().state().table("b_task_applies").values()) {
            if (userId.equals(apply.get("user_id"))) {
                mine.add(apply);
            }
        }
        return mine;
    }

    /** The task as the list hands it on. */
    private static TaskNewInfo task(int id) {
        // Fills only id, title and one sample-diagram URL. The title follows the list's
        // "特工任务<id>：注册并登录应用" pattern.
        TaskNewInfo info = new TaskNewInfo();
        info.setId(id);
        info.setTitle("特工任务" + id + "：注册并登录应用");
        // Wraps the single URL in a mutable ArrayList, unlike the fixed-size list from
        // Arrays.asList.
        info.setDiagram(new ArrayList<>(Arrays.asList("http://images.example/task/" + id + "_sample1.jpg")));
        return info;
    }

    private File picture() throws Exception {
        // newFile fails if the name already exists, so picture() can run only once per test.
        File file = folder.newFile("shot.png");
        // A new 120×200 RGB image has all-zero pixels, so this writes a plain black PNG that is
        // just large enough to serve as a screenshot.
        ImageIO.write(new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
