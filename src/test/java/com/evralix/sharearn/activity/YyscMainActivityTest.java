/*
 * Tests the one-yuan mall screens against StubServer. mall stores an open id, builds
 * YyscMainActivity and waits for its three goods rows. The first test follows a goods item's
 * history button into its past rounds and then a round's buyers, building each started intent by
 * hand, and checks that the winning number is among the codes bought. The second test buys the
 * second item and shows that numbers appear only after the order is marked paid. The third shows
 * that an unbound user gets the bind dialog, and order finds a user's mall payment.
 */
package com.evralix.sharearn.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.dialog.YyscLuckyNumberDialog;
import com.evralix.sharearn.dialog.YyscPaymentDialog;
import com.evralix.sharearn.wxapi.WXPayEntryActivity;
import com.evralix.sharearn.wxapi.WechatAnswers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-yuan mall: goods in play, a goods' past rounds and a round's buyers, buying numbers. */
@RunWith(RobolectricTestRunner.class)
public class YyscMainActivityTest {

    @Before
    public void startServer() {
        StubServer.startForApp();
    }

    private static YyscMainActivity mall(String openId) throws Exception {
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", openId).commit();
        YyscMainActivity activity = Robolectric.buildActivity(YyscMainActivity.class).setup().get();
        ListView goods = (ListView) activity.findViewById(R.id.lv_yysc_goods);
        // The mall counts as ready only when the list shows exactly three rows; any other goods
        // count keeps this wait from finishing.
        Frames.until(() -> goods.getChildCount() == 3);
        return activity;
    }

    @Test
    public void listsGoodsThenARoundsWinnersAndBuyers() throws Exception {
        YyscMainActivity activity = mall("c-yysc");
        ListView goods = (ListView) activity.findViewById(R.id.lv_yysc_goods);
        assertEquals("移动电源", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_yysc_goods_name)).getText().toString());
        assertTrue(((TextView) goods.getChildAt(0).findViewById(R.id.tv_yysc_goods_round)).getText().toString().matches("第\\d+期"));

        goods.getChildAt(0).findViewById(R.id.btn_yysc_history).performClick();
        // Robolectric records started activities but does not build them, so each next screen is
        // built from the intent the tap started.
        Intent historyIntent = shadowOf(activity).getNextStartedActivity();
        YyscWinnerHistoryActivity history = Robolectric.buildActivity(YyscWinnerHistoryActivity.class, historyIntent).setup().get();
        ListView rounds = ((PullToRefreshListView) history.findViewById(R.id.ptr_yysc_winner_history)).getRefreshableView();
        // Counts only data rows, leaving out header and footer views, and needs at least two past
        // rounds.
        Frames.until(() -> rounds.getChildCount() - rounds.getHeaderViewsCount() - rounds.getFooterViewsCount() >= 2);
        TextView winner = (TextView) rounds.getChildAt(rounds.getHeaderViewsCount()).findViewById(R.id.tv_yysc_winner_goods);
        assertTrue(winner.getText().toString().matches("\\[\\d+期\\]得主:.+"));
        // The first round's winning number, as shown, is looked up below among that round's
        // buyers' codes.
        String luckyCode = ((TextView) rounds.getChildAt(rounds.getHeaderViewsCount()).findViewById(R.id.tv_yysc_lucky_number)).getText().toString();

        rounds.getChildAt(rounds.getHeaderViewsCount()).performClick();
        Intent buyersIntent = shadowOf(history).getNextStartedActivity();
        YyscGoodsParticipatesActivity buyers = Robolectric.buildActivity(YyscGoodsParticipatesActivity.class, buyersIntent).setup().get();
        ListView list = (ListView) buyers.findViewById(R.id.lv_yysc_participates);
        Frames.until(() -> list.getChildCount() > 0);
        // the winning number is one a buyer of the round bought
        boolean bought = false;
        // Reads the adapter's items rather than the visible rows, so buyers scrolled out of view
        // are checked too. Each lucky_codes value is a comma-separated list; a missing field gives
        // an empty string that matches no code.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String codes = ((JSONObject) list.getAdapter().getItem(i)).optString("lucky_codes");
            bought |= Arrays.asList(codes.split(",")).contains(luckyCode);
        }
        assertTrue(bought);
    }

    @Test
    public void numbersBoughtOnlyOncePaid() throws Exception {
        YyscMainActivity activity = mall("c-yysc-buy");
        ListView goods = (ListView) activity.findViewById(R.id.lv_yysc_goods);
        goods.getChildAt(1).findViewById(R.id.btn_yysc_buy).performClick();
        YyscPaymentDialog pay = (YyscPaymentDialog) ShadowDialog.getLatestDialog();
        // Cleared first, so the wait below sees the handler set by this payment and not one left
        // from before.
        WXPayEntryActivity.orderingHandler = null;
        pay.findViewById(R.id.btn_yysc_payment_wx).performClick();
        // the order is made and handed to WeChat Pay, which then answers
        Frames.until(() -> order("c-yysc-buy") != null && WXPayEntryActivity.orderingHandler != null);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WechatAnswers.send(resp, WXPayEntryActivity.class);
        // The first success answer arrives while the order is still unpaid, so the app refuses it.
        Frames.until(() -> "请重新购买".equals(ShadowToast.getTextOfLatestToast()));

        StubServer.markPaid((String) order("c-yysc-buy").get("out_trade_no"));
        // The same answer sent again, after the order is marked paid, now completes the purchase.
        WechatAnswers.send(resp, WXPayEntryActivity.class);
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof YyscLuckyNumberDialog);
        String numbers = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_yysc_lucky_number_content)).getText().toString();
        // After trimming, the shown numbers must be eight digits that begin with 1000.
        assertTrue(numbers.trim().matches("1000\\d{4}"));
    }

    @Test
    public void unboundUserIsAskedToBindBeforeBuying() throws Exception {
        // With an empty open id the user counts as unbound.
        YyscMainActivity activity = mall("");
        ListView goods = (ListView) activity.findViewById(R.id.lv_yysc_goods);
        goods.getChildAt(0).findViewById(R.id.btn_yysc_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
    }

    /**
     * Unlike the VIP test's lookup, this one also requires the payment's kind to be yysc, so only
     * mall orders match.
     */
    private static Map<String, Object> order(String openId) {
        for (Map<String, Object> payment : StubServer.startForApp().state().table("payments").values()) {
            if (openId.equals(payment.get("wx_open_id")) && "yysc".equals(payment.get("kind"))) return payment;
        }
        return null;
    }
}
