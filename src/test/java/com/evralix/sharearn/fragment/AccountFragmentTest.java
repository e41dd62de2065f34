/*
 * Seeds a c_users row with vip 2 and stores its id as the WeChat open id in the app's preferences.
 * It then records the newcomer gift by posting cmd=4 straight to the server. MainActivity is
 * opened and switched to the account tab, and the test checks the nickname, the balance and the
 * vip grade. Then it checks that the praise row opens SecretGiftDialog and that the records page
 * lists the gift as its only entry.
 */
package com.evralix.sharearn.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.AccountBalanceRecordsActivity;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.dialog.SecretGiftDialog;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page: the user as the server has them, their records and the secret gift. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void showsTheUserAndOpensTheirRecords() throws Exception {
        // putIfAbsent keeps an existing vip value if the row already has one.
        StubServer.startForApp().state().row("c_users", "c-account").putIfAbsent("vip", 2);
        // commit writes synchronously, so the id is stored before MainActivity reads it.
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", "c-account").commit();
        // an earlier session took the newcomer gift
        HttpURLConnection c = (HttpURLConnection) new URL("http://news.example/wxpublic.jsp").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("cmd=4&wx_open_id=c-account".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and blocks until the server answers.
        assertEquals(200, c.getResponseCode());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab's fragment must be attached before the account tab is clicked.
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != null);
        activity.findViewById(R.id.rb_tab_account).performClick();
        Frames.until(() -> activity.findViewById(R.id.tv_nick) != null
                && "用户ount".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString()));
        // The balance of 0.2 matches the single 0.20 gift, which is the only record listed below.
        assertEquals("0.2", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        // The seeded vip value of 2 is shown as this grade name.
        assertEquals("钻石会员", ((TextView) activity.findViewById(R.id.tv_vip_grade)).getText().toString());

        activity.findViewById(R.id.rl_praise_reward).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SecretGiftDialog);

        activity.findViewById(R.id.rl_account_detail).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        AccountBalanceRecordsActivity page = Robolectric.buildActivity(AccountBalanceRecordsActivity.class, records).setup().get();
        ListView list = (ListView) page.findViewById(R.id.lv_account_records);
        // Exactly one row is expected: the gift posted before the activity was opened.
        Frames.until(() -> list.getChildCount() == 1);
        assertEquals("首次登录奖励", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_transfer_title)).getText().toString());
        assertEquals("+0.20元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_transfer_status)).getText().toString());
    }
}
