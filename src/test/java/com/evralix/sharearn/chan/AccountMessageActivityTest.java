/*
 * Seeds fifteen messages for a fresh user, each with a later created_time than the one before,
 * then opens AccountMessageActivity. The first page must hold ten messages with the newest on top.
 * Scrolling past the end must load the remaining five, giving fifteen.
 */
package com.evralix.sharearn.chan;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Frames;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The message list: newest first, a page at a time, the next page when the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMessageActivityTest {

    @Test
    public void messagesPaged() throws Exception {
        FreshProcess.reset();
        String userId = "reader-" + System.nanoTime();
        State state = StubServer.startForApp().state();
        for (int i = 1; i <= 15; i++) {
            // nextId gives each message its own row key within the table.
            Map<String, Object> message = state.row("b_messages", "m" + state.nextId("b_messages"));
            message.put("user_id", userId);
            message.put("content", "消息" + i);
            // Minutes run from 11 to 25, for example i=1 gives 10:11:00 and i=15 gives 10:25:00.
            // The text "消息15" is therefore the newest, and two-digit minutes keep string order
            // equal to time order.
            message.put("created_time", "2024-01-01 10:" + (10 + i) + ":00");
        }
        BaseApplication.set("device_tag", userId);

        AccountMessageActivity activity = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_msg_content);
        // The raw item count is only a readiness check. The exact number of messages is read from
        // getAdapterItemCount, because the raw count may include rows that are not messages.
        Frames.until(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals(10, ((MessageContentAdapter) list.getAdapter()).getAdapterItemCount());
        TextView first = (TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_txt);
        assertEquals("消息15", first.getText().toString());

        // A scroll far larger than the list reaches its end, which triggers the request for the
        // next page: 10 + 5 = 15.
        list.scrollBy(0, 100000);
        Frames.until(() -> ((MessageContentAdapter) list.getAdapter()).getAdapterItemCount() == 15);
    }
}
