/*
 * Tests the VIP purchase in UpgradeVipActivity. A buy tap creates a payment on the server, and
 * WeChat's success answer is refused while that payment is unpaid. The same answer is accepted
 * once the server marks the payment paid. order finds this user's payment in server state, and
 * wechatSaysPaid sends the payment answer the way WeChat would.
 */
package com.evralix.sharearn.activity;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.wxapi.WXPayEntryActivity;
import com.evralix.sharearn.wxapi.WechatAnswers;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A gold VIP order: unpaid, so the verify refuses it, until the test pays it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeVipActivityTest {
    private static final String OPEN_ID = "c-vip";

    private static Map<String, Object> order() {
        // Scans every payment and returns the first one with this open id, or null. The test
        // creates only one order for the id.
        for (Map<String, Object> payment : StubServer.startForApp().state().table("payments").values()) {
            if (OPEN_ID.equals(payment.get("wx_open_id"))) return payment;
        }
        return null;
    }

    private static void wechatSaysPaid() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The answer goes to the app's payment entry activity. A success code alone is not enough,
        // because the app then checks the order with the server.
        WechatAnswers.send(resp, WXPayEntryActivity.class);
    }

    @Test
    public void orderIsVerifiedUnpaidThenPaidOnceMarked() throws Exception {
        StubServer.startForApp();
        SharearnApplication.getInstance().getSharedPreferences().edit()
                .putString("user_wechat_open_id", OPEN_ID).putString("app_user_id", "U-vip").commit();
        UpgradeVipActivity activity = Robolectric.buildActivity(UpgradeVipActivity.class).setup().get();

        activity.findViewById(R.id.btn_buy).performClick();
        Frames.until(() -> order() != null);
        assertEquals(11, order().get("vip_type"));
        assertEquals(3990, order().get("amount"));
        assertFalse((Boolean) order().get("paid"));

        wechatSaysPaid();
        Frames.until(() -> "请重新购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StubServer.startForApp().state().row("c_users", OPEN_ID).get("vip"));

        // Marking the order paid on the server is what lets the second, identical answer succeed
        // and set vip to 1.
        StubServer.markPaid((String) order().get("out_trade_no"));
        wechatSaysPaid();
        Frames.until(() -> "恭喜升级会员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.startForApp().state().row("c_users", OPEN_ID).get("vip"));
    }
}
