/*
 * Tests the public-number task page reached through MainActivity.toTaskFragment: two pages of
 * tasks, a task's detail page showing the user's invite code and QR code, sharing to the timeline
 * without WeChat, a newcomer gift paid only once, and a bind prompt for a user with no open id.
 * taskPage binds the given open id, builds a new activity, switches to the task page and waits for
 * its list. items counts only the wrapped adapter's rows, so header and footer views never count.
 */
package com.evralix.sharearn.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.activity.TaskPnumDetailActivity;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.dialog.BonusDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import stubserver.Frames;
import com.evralix.sharearn.PullGesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public-number tasks page: the list, a task's page with the invite code and its share, the newcomer gift. */
@RunWith(RobolectricTestRunner.class)
public class TaskMainFragmentTest {

    @Before
    public void startServer() {
        // The server is started before each test, so every later startForApp call reaches its log
        // and state.
        StubServer.startForApp();
    }

    private static MainActivity taskPage(String openId) throws Exception {
        // The id is committed before the activity is built; an empty one means an unbound user.
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", openId).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != null);
        activity.toTaskFragment();
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof TaskMainFragment
                && activity.findViewById(R.id.ptr_task_content) != null);
        return activity;
    }

    private static int items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so
        // the wrapped one gives only task rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    @Test
    public void listsTasksAndOpensOneWithTheInviteCode() throws Exception {
        MainActivity activity = taskPage("c-task-list");
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr_task_content);
        ListView list = ptr.getRefreshableView();
        // The first page has 5 tasks.
        Frames.until(() -> items(list) == 5);
        // A bound user's title reads "今日赚了(元)"; the unbound test expects "今日可赚(元)".
        assertEquals("今日赚了(元)", ((TextView) activity.findViewById(R.id.tv_balance_title)).getText().toString());

        PullGesture.upFromEnd(ptr);
        // Loading more adds 2 tasks, making 7.
        Frames.until(() -> items(list) == 7);

        // The position right after the headers is the first task; no row view is needed to fire
        // the click.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the intent without starting the activity, so the test builds the
        // detail page from it.
        TaskPnumDetailActivity page = Robolectric.buildActivity(TaskPnumDetailActivity.class, detail).setup().get();
        assertEquals("每日好文", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // The invite code is stored on the server row and must appear in step three inside 【】.
        String code = (String) StubServer.startForApp().state().row("c_users", "c-task-list").get("invite_code");
        Frames.until(() -> ((TextView) page.findViewById(R.id.tv_step_three)).getText().toString().contains("【" + code + "】"));

        // the public number's QR code comes (its load starts with an empty picture), and 分享到朋友圈
        // hands it to WeChat, which this phone lacks
        Frames.until(() -> ((ImageView) page.findViewById(R.id.img_qr_code)).getDrawable().getIntrinsicWidth() > 0);
        page.findViewById(R.id.btn_share).performClick();
        // The first log under this tag records that the share was not sent.
        assertEquals("share to timeline sent:false", ShadowLog.getLogsForTag("[LM-ShareTimeline]").get(0).msg);
    }

    @Test
    public void newcomerGiftIsTakenOnce() throws Exception {
        MainActivity activity = taskPage("c-task-gift");
        View fresher = activity.findViewById(R.id.btn_lm_fresher);
        // Waiting for the list first makes this tap the first claim on a fully loaded page.
        Frames.until(() -> items(((PullToRefreshListView) activity.findViewById(R.id.ptr_task_content)).getRefreshableView()) > 0);
        fresher.performClick();
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof BonusDialog);
        // The gift is ¥0.20, stored on the server as a balance of 20.
        assertEquals("¥0.20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_db_bonus)).getText().toString());
        assertEquals(View.GONE, fresher.getVisibility());

        // a second tap, on a new page before its list has come: the server says it was taken
        ShadowDialog.reset();
        // The dialog reset above lets the check below see only dialogs from this second page.
        MainActivity again = taskPage("c-task-gift");
        View fresherAgain = again.findViewById(R.id.btn_lm_fresher);
        fresherAgain.performClick();
        Frames.until(() -> StubServer.startForApp().log().stream()
                .filter(r -> "/wxpublic.jsp".equals(r.path) && "4".equals(r.cmd()) && "c-task-gift".equals(r.param("wx_open_id"))).count() == 2);
        Frames.until(() -> fresherAgain.getVisibility() == View.GONE);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof BonusDialog));
        // The balance is still 20, so the gift was paid once.
        assertEquals(20, StubServer.startForApp().state().row("c_users", "c-task-gift").get("balance"));
    }

    @Test
    public void unboundUserIsAskedToBindForTheGift() throws Exception {
        MainActivity activity = taskPage("");
        // With no open id the title reads "今日可赚(元)".
        assertEquals("今日可赚(元)", ((TextView) activity.findViewById(R.id.tv_balance_title)).getText().toString());
        activity.findViewById(R.id.btn_lm_fresher).performClick();
        // The tap asks the user to bind WeChat instead of claiming the gift.
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
    }
}
