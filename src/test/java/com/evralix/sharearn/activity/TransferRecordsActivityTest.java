/*
 * Tests TransferRecordsActivity against StubServer. One test gives a user a balance, posts a
 * transfer straight to the server, and checks that the list's first data row shows it with its
 * pending status. The other test uses an open id with no records and waits for the reminder
 * dialog.
 */
package com.evralix.sharearn.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.ExchangeRemindDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;

/** The transfer records: listed from the server; none yet shows the reminder. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordsActivityTest {

    @Before
    public void startServer() {
        StubServer.startForApp();
    }

    @Test
    public void listsTheUsersTransfers() throws Exception {
        // putIfAbsent keeps a balance already set for this row rather than overwriting it.
        StubServer.startForApp().state().row("c_users", "c-records").putIfAbsent("balance", 3000);
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", "c-records").commit();
        // an earlier transfer, made from the exchange page
        HttpURLConnection c = (HttpURLConnection) new URL("http://news.api.example/news_order.jsp").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("cmd=49&wx_open_id=c-records&amount=1000".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer; 200 means the
        // server accepted it.
        assertEquals(200, c.getResponseCode());

        TransferRecordsActivity activity = Robolectric.buildActivity(TransferRecordsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_transfer_records)).getRefreshableView();
        // Children below getHeaderViewsCount are header views, so the first data row is the child
        // at that index. The wait also needs that row's title view to exist.
        Frames.until(() -> list.getChildCount() > list.getHeaderViewsCount()
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_item_transfer_title) != null);
        TextView title = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_item_transfer_title);
        // The posted amount 1000 is shown as 10.00, so amounts are in hundredths of the displayed
        // unit.
        assertEquals("提现到微信10.00元", title.getText().toString());
        TextView status = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_item_transfer_status);
        assertEquals("审核中", status.getText().toString());
    }

    @Test
    public void noTransfersShowsTheReminder() throws Exception {
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", "c-records-none").commit();
        Robolectric.buildActivity(TransferRecordsActivity.class).setup();
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof ExchangeRemindDialog);
        assertEquals("您暂时没有提现纪录！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
