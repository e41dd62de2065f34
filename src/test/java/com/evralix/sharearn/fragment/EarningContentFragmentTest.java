/*
 * Runs the app's MainActivity under Robolectric against the stub server and checks the first
 * category of the earning list. Each test builds the activity and waits with Frames.until for the
 * earning host fragment and its child pages. It then takes the child whose CATEGORY argument is 1
 * and works on that child's pull-to-refresh list. Results are read from three places: the stub
 * server's request log for paging, its short_urls table for share links, and the app's shared
 * preferences under today's date for the share count. setUp must run first, because the open id it
 * stores is part of the link the share test looks for.
 */
package com.evralix.sharearn.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.dialog.ShareToDialog;
import com.evralix.sharearn.wxapi.WXEntryActivity;
import com.evralix.sharearn.wxapi.WechatAnswers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.ServerDown;
import stubserver.StubServer;
import stubserver.Frames;
import com.evralix.sharearn.PullGesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share-to-earn news of a category: two pages, a short link for a share, the share counted. */
@RunWith(RobolectricTestRunner.class)
public class EarningContentFragmentTest {
    /**
     * Stored as the user's WeChat open id before each test. The share test expects this exact
     * value inside the stored short link's URL.
     */
    private static final String OPEN_ID = "c-earn-content";

    @Before
    public void bindAndStart() {
        // Tests call startForApp again later to read the log and state of the running server. Here
        // it only has to be up before any activity is built.
        StubServer.startForApp();
        // commit() writes synchronously, so the open id is in preferences before MainActivity
        // reads them.
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", OPEN_ID).commit();
    }

    /** The host's first category page once its list is on screen. */
    private static EarningContentFragment firstCategory(MainActivity activity) throws Exception {
        // The host fragment is placed after setup returns, so wait until fl_main_content holds an
        // EarningMainFragment before fetching it.
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof EarningMainFragment);
        Fragment earning = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        // Child pages are added later still. Iterating an empty list would skip straight to the
        // AssertionError.
        Frames.until(() -> !earning.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment f : earning.getChildFragmentManager().getFragments()) {
            // The category pages are told apart only by the CATEGORY int in their arguments.
            if (f.getArguments().getInt("CATEGORY") == 1) return (EarningContentFragment) f;
        }
        throw new AssertionError("no first category");
    }

    private static ListView list(EarningContentFragment fragment) {
        // The fragment's view holds a PullToRefreshListView. Its inner ListView is the one with
        // the rows, headers and footers that the counts below use.
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.ptr_task_content)).getRefreshableView();
    }

    @Test
    public void pagesThroughTheCategorysNews() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EarningContentFragment fragment = firstCategory(activity);
        ListView list = list(fragment);
        // First page loaded: at least ten adapter items beyond the headers. With one header view,
        // for example, the count must reach 11.
        Frames.until(() -> list.getAdapter().getCount() >= 10 + list.getHeaderViewsCount());

        PullGesture.upFromEnd((PullToRefreshListView) fragment.getView().findViewById(R.id.ptr_task_content));
        // Data rows only, with headers and footers subtracted. A total of 12 means the second page
        // was appended to the first.
        Frames.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        // reduce((a, b) -> b) keeps the last matching request, which is the page-two call for
        // category 1. get() fails the test if no such request was logged.
        stubserver.Request pageTwo = StubServer.startForApp().log().stream()
                .filter(r -> "43".equals(r.cmd()) && "1".equals(r.param("category_id"))).reduce((a, b) -> b).get();
        assertEquals("10", pageTwo.param("callback"));
    }

    @Test
    public void withTheServerDownAPullEndsAndALeftPageStaysQuiet() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        EarningContentFragment fragment = firstCategory(screen.get());
        ListView list = list(fragment);
        Frames.until(() -> list.getAdapter().getCount() >= 10 + list.getHeaderViewsCount());
        PullToRefreshListView ptr = (PullToRefreshListView) fragment.getView().findViewById(R.id.ptr_task_content);
        // Inside ServerDown.during, https calls fail. The pull must still stop refreshing and show
        // the server-error toast.
        ServerDown.during("https", () -> {
            PullGesture.upFromEnd(ptr);
            Frames.until(() -> !ptr.isRefreshing());
            assertEquals("服务器出错了，请稍后再试", ShadowToast.getTextOfLatestToast());

            // the user leaves while the next pull is still unanswered
            PullGesture.upFromEnd(ptr);
            // The screen is torn down while the second pull is unanswered. The sleep and idle then
            // let any late reply run on the main looper after destroy, so a crash there fails the
            // test.
            screen.pause().stop().destroy();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void shareGetsShortLinkAndCountsWechatsAnswer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EarningContentFragment fragment = firstCategory(activity);
        ListView list = list(fragment);
        // Row views appear only after layout, and child 0 may be a header. The header count is
        // therefore the index of the first data row.
        Frames.until(() -> list.getChildCount() > list.getHeaderViewsCount()
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_item_share) != null);

        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_item_share).performClick();
        ShareToDialog dialog = (ShareToDialog) ShadowDialog.getLatestDialog();
        Frames.until(() -> dialog.findViewById(R.id.ll_block_action).isShown());
        // The stub server records each short link it issues in its short_urls table.
        Map<String, Map<String, Object>> links = StubServer.startForApp().state().table("short_urls");
        // The first row's link must carry the stored open id and news_id=1, followed by another
        // parameter.
        assertTrue(links.values().stream().anyMatch(l -> String.valueOf(l.get("url")).contains("wx_open_id=" + OPEN_ID + "&news_id=1&")));

        dialog.findViewById(R.id.btn_share_wechat).performClick();
        // Builds the successful response WeChat would return. WechatAnswers hands it to
        // WXEntryActivity, which must finish after handling it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(WechatAnswers.send(resp, WXEntryActivity.class).isFinishing());
        Frames.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Shares are counted per day under a yyyy-MM-dd preference key, so one share makes today's
        // value 1.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(1, SharearnApplication.getInstance().getSharedPreferences().getInt(today, 0));
    }
}
