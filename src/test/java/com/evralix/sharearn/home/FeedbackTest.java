/*
 * Tests the feedback screen against the feedback service. A sent message clears the input and
 * becomes the thread's first row, and a second screen opened later loads that single message back.
 * An empty input only gets a prompt toast and adds nothing.
 */
package com.evralix.sharearn.home;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evralix.sharearn.TestScreens.click;
import static com.evralix.sharearn.TestScreens.text;
import static com.evralix.sharearn.TestScreens.toastText;
import static com.evralix.sharearn.TestScreens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Feedback: a message sent joins the thread, which the feedback service keeps and gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Resets process state so the no-toast check in emptyMessageIsNotSent is not fooled by a toast
     * from an earlier test.
     */
    @Before
    public void noToastYet() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void sentMessageStaysInTheThread() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_comment_input)).setText("希望多一些刮刮卡");
        click(feedback, R.id.feedback_comment_send);

        assertEquals("", text(feedback, R.id.feedback_comment_input));
        // Rows arrive after the service answers, so the test waits for them.
        RecyclerView thread = waitForRows(feedback, R.id.feedback_comment_rv);
        assertEquals("希望多一些刮刮卡", text(thread.getChildAt(0), R.id.comment_content));

        // opened again, the thread comes back from the service
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A second, newly built screen loads the thread again; exactly one message comes back,
        // with view type 0.
        thread = waitForRows(feedback, R.id.feedback_comment_rv);
        assertEquals(1, thread.getAdapter().getItemCount());
        assertEquals("希望多一些刮刮卡", text(thread.getChildAt(0), R.id.comment_content));
        assertEquals(0, thread.getAdapter().getItemViewType(0));
    }

    @Test
    public void emptyMessageIsNotSent() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // No toast exists before the send, so the one checked below comes from this click.
        assertNull(toastText());
        click(feedback, R.id.feedback_comment_send);

        assertEquals("请输入您的建议反馈", toastText());
        RecyclerView thread = feedback.findViewById(R.id.feedback_comment_rv);
        // The empty send added nothing to the list.
        assertEquals(0, thread.getAdapter().getItemCount());
    }
}
