/*
 * Tests MainActivity against StubServer. The first test stores an open id before the activity
 * exists, waits for the earning fragment and checks the user id, the header items and the switch
 * to tasks. The second test clears static state and lets the bind dialog appear. It then sends
 * WeChat's login answer by hand and exchanges from the new user's balance, checking the transfer
 * the server recorded.
 */
package com.evralix.sharearn.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.dialog.ExchangeRemindDialog;
import com.evralix.sharearn.fragment.EarningMainFragment;
import com.evralix.sharearn.fragment.TaskMainFragment;
import com.evralix.sharearn.wxapi.WXEntryActivity;
import com.evralix.sharearn.wxapi.WechatAnswers;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Version C's host: registers, shows its tabs with the config's categories, switches to tasks, binds WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() {
        // Started before each test so the activity's first requests get answers. Later calls to
        // startForApp reach the same server state.
        StubServer.startForApp();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    @Test
    public void showsEarningCategoriesAndSwitchesToTasks() throws Exception {
        // An open id stored before creation makes the activity treat the user as bound, which the
        // isWechatBinded check below confirms.
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", "c-host").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for getView as well makes sure the fragment's views, and so the header, exist
        // before they are read.
        Frames.until(() -> shown(activity) instanceof EarningMainFragment && shown(activity).getView() != null);

        assertNotEquals("", SharearnApplication.getInstance().getSharedPreferences().getString("app_user_id", ""));
        LinearLayout header = (LinearLayout) activity.findViewById(R.id.ll_header_earning);
        // The header's children come from the config's categories; the item text of child 1 is
        // checked.
        assertEquals(5, header.getChildCount());
        assertEquals("热点", ((TextView) header.getChildAt(1).findViewById(R.id.tv_head_item)).getText().toString());

        activity.toTaskFragment();
        Frames.until(() -> shown(activity) instanceof TaskMainFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_tab_task)).isChecked());
        assertTrue(activity.isWechatBinded());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void unboundUserBindsWechatAndTransfers() throws Exception {
        // Static state left by an earlier test is cleared before the activity is built.
        FreshProcess.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frames.until(() -> shown(activity) != null);

        assertFalse(activity.isWechatBinded());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindWechatDialog);
        assertTrue(dialog.isShowing());
        // no WeChat on this phone: the login request goes nowhere, WeChat's answer is sent by hand
        dialog.findViewById(R.id.btn_dialog_bind).performClick();
        // nanoTime makes the id new on every run. resp.code is the id without its first three
        // characters, and the wait below expects the stored open id to be that prefix plus the
        // code.
        String openId = "wx_C" + System.nanoTime();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = openId.substring(3);
        WechatAnswers.send(resp, WXEntryActivity.class);
        Frames.until(() -> openId.equals(SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "")));
        assertTrue(activity.isWechatBinded());

        // The row is live server state, so putting 1000 into its balance changes what the server
        // answers for this user.
        Map<String, Object> user = StubServer.startForApp().state().row("c_users", openId);
        assertEquals("微信用户" + openId.substring(3), user.get("name"));
        user.put("balance", 1000);
        activity.findViewById(R.id.rb_tab_exchange).performClick();
        Frames.until(() -> activity.findViewById(R.id.ll_content) != null
                && ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildCount() > 0);
        ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        activity.findViewById(R.id.btn_exchange).performClick();
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof ExchangeRemindDialog);
        assertEquals("恭喜您！提现成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The first transfer recorded for this user has amount 100, taken from the 1000 balance.
        assertEquals(100, ((List<Map<String, Object>>) user.get("transfers")).get(0).get("amount"));
    }
}
