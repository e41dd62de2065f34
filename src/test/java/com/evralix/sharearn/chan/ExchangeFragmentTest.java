/*
 * Each test seeds a fresh user row and device tag and caches a global config offering 500 and 2000
 * as amounts. open() then hosts ExchangeFragment in a bare FragmentActivity. A withdrawal finds
 * the grid cell by its label, taps it, and builds ExchangeResultActivity from the recorded intent,
 * because Robolectric records started activities without launching them. Binding goes through
 * wechatAnswers, which delivers WeChat's login answer to WXEntryActivity. The assertions read
 * wallet and wx_open_id from the user map after the server acts, so that map reflects the server's
 * changes.
 */
package com.evralix.sharearn.chan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.bean.GlobalConfig;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Frames;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exchange tab: cash out to WeChat once bound, the records of it, and the binding through
 * WeChat's login answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {

    /**
     * The per-instance suffix keeps this test's rows, including the "other-" row, apart from other
     * tests' rows.
     */
    private final String userId = "cash-" + System.nanoTime();
    private Map<String, Object> user;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        State state = StubServer.startForApp().state();
        user = state.row("b_users", userId);
        BaseApplication.set("device_tag", userId);
        // the amounts on offer come from the cached global config
        GlobalConfigManager.getInstance().cache(new Gson().fromJson(
                "{\"request_cash_config\":{\"list\":[\"500\",\"2000\"]}}", GlobalConfig.class));
    }

    @Test
    public void withdrawWhenBoundAndItsRecord() throws Exception {
        // Binding is stored before open(), so the fragment starts in the bound state and a tap
        // withdraws rather than asking to bind.
        bound("wx_cash_" + userId);
        user.put("wallet", 1000);
        open();
        Frames.until(() -> "10.00".equals(text(host.findViewById(R.id.tv_balance))));

        // Withdrawing 500 from a wallet of 1000 should leave 500, which is checked after the
        // result screen.
        amount("5元现金红包").performClick();
        Frames.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent result = shadowOf(host).getNextStartedActivity();
        assertEquals(ExchangeResultActivity.class.getName(), result.getComponent().getClassName());
        ExchangeResultActivity done = Robolectric.buildActivity(ExchangeResultActivity.class, result).setup().get();
        assertEquals("提现5元成功", text(done.findViewById(R.id.tv_exchange_result)));
        assertEquals(500, State.intOf(user, "wallet", 0));

        // The records page is built from the intent the button recorded.
        host.findViewById(R.id.btn_exchange_record).performClick();
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_exchange_records);
        Frames.until(() -> list.getAdapter().getItemCount() == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("提现5.00元", text(row.findViewById(R.id.tv_record_amount)));
        // A new withdrawal is listed with the pending status.
        assertEquals("处理中", text(row.findViewById(R.id.tv_record_status)));

        // the tab's ticker of withdrawals shows it next time
        open();
        ViewGroup ticker = (ViewGroup) host.findViewById(R.id.limitScroll);
        Frames.until(() -> ticker.getChildCount() == 1);
        assertEquals("提现5.00元成功", text(ticker.getChildAt(0).findViewById(R.id.tv_money)));
    }

    @Test
    public void withdrawMoreThanTheWalletFails() throws Exception {
        bound("wx_poor_" + userId);
        user.put("wallet", 1000);
        open();

        // 2000 is more than the wallet's 1000, so the server refuses and the wallet must stay at
        // 1000.
        amount("20元现金红包").performClick();
        Frames.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        ExchangeResultActivity done = Robolectric.buildActivity(ExchangeResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("提现失败", text(done.findViewById(R.id.tv_exchange_result)));
        assertEquals(1000, State.intOf(user, "wallet", 0));
    }

    @Test
    public void unboundUserBindsThroughWechatsAnswer() throws Exception {
        // bound() is not called here, so the user has no open id and tapping an amount shows
        // BindWechatDialog.
        open();
        amount("5元现金红包").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
        // no WeChat on this phone: the login request goes nowhere, WeChat's answer is sent by hand
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_bind).performClick();
        // The open id the server stores is the code with "wx_" in front, for example "C" + userId
        // becomes "wx_C" + userId.
        wechatAnswers("C" + userId);

        // After binding, the flow moves on to QCodeDialog. Both the server row and the local
        // preference then hold the new open id.
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof QCodeDialog);
        assertEquals("wx_C" + userId, user.get("wx_open_id"));
        assertEquals("wx_C" + userId, BaseApplication.get("wechat_open_id", ""));
    }

    @Test
    public void wechatBoundToAnotherDeviceIsRefused() throws Exception {
        // Another user's row already holds the open id that code "D" + userId maps to, so this
        // binding must be refused.
        StubServer.startForApp().state().row("b_users", "other-" + userId).put("wx_open_id", "wx_D" + userId);
        open();
        wechatAnswers("D" + userId);

        Frames.until(() -> "您的微信已绑定过设备,请使用其它微信号登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the locally stored open id ends up empty, and the user's row never
        // gets one.
        Wait.until(() -> "".equals(BaseApplication.get("wechat_open_id", "")));
        assertEquals(null, user.get("wx_open_id"));
    }

    /**
     * Marks the user as bound on both sides: the server row gets the open id, and the app's stored
     * settings get the open id and an access token.
     */
    private void bound(String openId) {
        user.put("wx_open_id", openId);
        BaseApplication.set("wechat_open_id", openId);
        BaseApplication.set("wechat_access_token", "token");
    }

    /**
     * Waits until the grid shows at least two cells, one for each configured amount, so amount()
     * can find them.
     */
    private void open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExchangeFragment.newInstance()).commitNow();
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.rl_content);
        Frames.until(() -> grid.getChildCount() >= 2);
    }

    /** The amount's cell in the grid. */
    private View amount(String label) {
        // Only cells currently attached to the grid are searched; when no cell's label matches,
        // the test fails with an AssertionError.
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.rl_content);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(text(grid.getChildAt(i).findViewById(R.id.tv_amount)))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no amount " + label);
    }

    /** WeChat's answer to the login request, as WeChat delivers it to the app's WXEntryActivity. */
    private void wechatAnswers(String code) {
        // errCode 0 marks a successful login, and the code is what the app passes on to the server
        // for binding.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "sample_state";
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the extras that WXEntryActivity reads.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The same sdkVersion goes both into its own extra and into the checksum, so changing one
        // without the other changes what the activity receives.
        int sdkVersion = 0x27000D00;
        // The checksum extra is computed from the same content, sdkVersion and package values sent
        // in the other extras, so those three must stay in step.
        Intent answer = new Intent(host, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // Building and setting up the activity runs its creation with this intent, which is how
        // the answer is delivered.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
