/*
 * Exercises the exchange tab: five amounts on offer, a transfer recorded on the stub server, a
 * refusal for an amount above the balance, and a refusal once three transfers have been made.
 * Setup seeds a balance, binds the open id, builds MainActivity and switches to the exchange tab,
 * keeping the amount list in a field. submit picks an amount by its label, presses exchange and
 * returns the ExchangeRemindDialog that follows.
 */
package com.evralix.sharearn.fragment;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.dialog.ExchangeRemindDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;

/** The exchange page: the amounts on offer, a transfer recorded, the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {
    private static final String OPEN_ID = "c-exchange";
    private MainActivity activity;
    private LinearLayout amounts;

    @Before
    public void openExchangePage() throws Exception {
        // putIfAbsent keeps a balance already in the row; 5000 is in hundredths of a yuan, since
        // 10元 is recorded as 1000 below.
        StubServer.startForApp().state().row("c_users", OPEN_ID).putIfAbsent("balance", 5000);
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", OPEN_ID).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != null);
        activity.findViewById(R.id.rb_tab_exchange).performClick();
        // The list is only usable once its amounts have been added.
        Frames.until(() -> activity.findViewById(R.id.ll_content) != null
                && ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildCount() > 0);
        amounts = (LinearLayout) activity.findViewById(R.id.ll_content);
    }

    private TextView amount(String text) {
        for (int i = 0; i < amounts.getChildCount(); i++) {
            TextView item = (TextView) amounts.getChildAt(i);
            // Labels are matched whole, so "10元" never matches "100元".
            if (text.equals(item.getText().toString())) return item;
        }
        throw new AssertionError("no amount " + text);
    }

    private Dialog submit(String text) throws Exception {
        // Without the reset, the previous submit's dialog would satisfy the wait at once.
        ShadowDialog.reset();
        amount(text).performClick();
        activity.findViewById(R.id.btn_exchange).performClick();
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof ExchangeRemindDialog);
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void transfersAnAmountUntilTheMonthsChancesAreUsed() throws Exception {
        assertEquals(5, amounts.getChildCount());

        Dialog done = submit("10元");
        assertEquals("恭喜您！提现成功！", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // The same list object is read again below, so transfers made later show up in it.
        List<Map<String, Object>> transfers = (List<Map<String, Object>>) StubServer.startForApp().state().row("c_users", OPEN_ID).get("transfers");
        // 10元 is stored as 1000, in hundredths.
        assertEquals(1000, transfers.get(0).get("amount"));

        // 100元 is 10000, more than the 4000 left, so the server refuses and records nothing.
        Dialog tooMuch = submit("100元");
        assertEquals("您的不足！", ((TextView) tooMuch.findViewById(R.id.tv_content)).getText().toString());

        submit("1元");
        submit("10元");
        // After 10元, 1元 and 10元 the balance would still hold 2900, so this refusal comes from the
        // three transfers already made, not from the balance.
        Dialog refused = submit("10元");
        assertEquals("提现失败！", ((TextView) refused.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, transfers.size());

        // The refusal dialog's first button leads back to the task page.
        refused.findViewById(R.id.tv_btn1).performClick();
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof TaskMainFragment);
    }
}
