/*
 * Exercises the gold store screens against the stub server, which is started fresh for each test.
 * Gold is set on the device through SEApplication before a screen is built. The screens then fetch
 * goods and orders from the server, and results are checked both on the views and in the server's
 * store_goods and store_orders tables. openGood walks the store list as a user would and builds
 * the detail screen from the intent the tap started. Robolectric doesn't run started activities,
 * so results from the address form are handed back by hand with receiveResult.
 */
package com.evralix.sharearn.store;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.AStoreRoutes;
import stubserver.Frames;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evralix.sharearn.TestScreens.click;
import static com.evralix.sharearn.TestScreens.text;
import static com.evralix.sharearn.TestScreens.toastText;
import static com.evralix.sharearn.TestScreens.waitForRows;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold store against the stand-in server: the goods list, an exchange from the list to a
 * recorded order, the order list and its detail, and the rules the exchange rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        FreshProcess.reset();
        server = StubServer.startForApp();
    }

    @Test
    public void storeListsGoodsWithGoldPrices() throws Exception {
        // Shown below with thousands grouping, as "123,456".
        SEApplication.setGold(123456);
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();

        RecyclerView goods = waitForRows(store, R.id.store_goods_rv);
        assertEquals("123,456", text(store, R.id.exchange_gold));
        View first = goods.getChildAt(0);
        assertEquals("10元话费", text(first, R.id.goods_item_name));
        assertEquals("100,000", text(first, R.id.goods_item_price));
    }

    @Test
    public void storeTabListsGoodsWhereverHosted() throws Exception {
        SEApplication.setGold(2000);
        // A bare FragmentActivity shows that the fragment needs nothing from the store's own
        // activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreFragment tab = new StoreFragment();
        // commitNow makes the fragment's view exist before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView goods = waitForRows(tab.getView(), R.id.store_goods_rv);
        assertEquals("2,000", text(tab.getView(), R.id.exchange_gold));
        // Taps the second row's exchange button; only the intent it starts is checked.
        click(goods.getChildAt(1).findViewById(R.id.goods_item_exchange));
        assertEquals(ExchangeGoodActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(tab.getView().findViewById(R.id.exchange_record));
        assertEquals(ExchangeRecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeRecordsOrderAndLowersGold() throws Exception {
        // The power bank costs 300000, so after the exchange 350000 − 300000 leaves the 50000
        // checked below.
        SEApplication.setGold(350000);
        ExchangeGoodActivity good = openGood("充电宝");
        assertEquals("立即兑换", text(good, R.id.goods_exchange));
        assertEquals("运费10元", text(good, R.id.goods_express));

        // no recipient yet: the form opens first
        click(good.findViewById(R.id.goods_exchange));
        // The form is started for a result, so the detail screen waits for the recipient it
        // returns.
        Intent form = shadowOf(good).getNextStartedActivityForResult().intent;
        AddressFillingActivity filling = Robolectric.buildActivity(AddressFillingActivity.class, form).setup().get();
        fill(filling, "张三", "13812345678", "北京市海淀区中关村大街1号");
        click(filling.findViewById(R.id.address_filling_ok));
        assertTrue(filling.isFinishing());
        // Passing the form's result back by hand stands in for the system's delivery.
        shadowOf(good).receiveResult(form, shadowOf(filling).getResultCode(), shadowOf(filling).getResultIntent());
        // With a recipient set, the button turns from an exchange into an order submission.
        assertEquals("提交订单", text(good, R.id.goods_exchange));
        assertTrue(text(good, R.id.goods_recipient).contains("13812345678"));

        click(good.findViewById(R.id.goods_exchange));
        // Submitting closes the screen only after the server answers, so this wait covers the
        // whole request.
        Frames.until(good::isFinishing);

        assertEquals(50000, SEApplication.getGold());
        assertEquals("订单已提交，可在兑换记录中查看", toastText());
        Map<String, Object> order = lastOrder();
        assertEquals(SEApplication.getCompatDeviceId(), order.get("device_id"));
        // The server stores the good id as a number, so it is compared with the int 2.
        assertEquals(2, order.get("good_id"));
        assertEquals("张三", order.get("name"));
        assertEquals("北京市海淀区中关村大街1号", order.get("address"));
        assertEquals(0, order.get("status"));
    }

    @Test
    public void orderShowsInListAndDetailCopiesExpressNumber() throws Exception {
        // Exactly the earbuds' price of 500000 ("500,000" in the list), so the gold is enough.
        SEApplication.setGold(500000);
        ExchangeGoodActivity good = openGood("蓝牙耳机");
        // A ready recipient is handed back as the form's result, which skips filling in the form.
        Intent data = new Intent().putExtra("EXTRA_RECIPIENT",
                new com.evralix.sharearn.api.bean.ExpressRecipient("李四", "15900001111", "上海市浦东新区世纪大道2号"));
        click(good.findViewById(R.id.goods_recipient_edit));
        // The intent started by the edit button serves as the request that the result answers.
        shadowOf(good).receiveResult(shadowOf(good).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        click(good.findViewById(R.id.goods_exchange));
        Frames.until(good::isFinishing);
        // Keeps the new order's id, which the server's ship call needs.
        long orderId = ((Number) lastOrder().get("id")).longValue();

        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        RecyclerView list = waitForRows(records, R.id.rv_exchange_record);
        // Expects exactly one order, the one just made on the fresh server.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("蓝牙耳机", text(row, R.id.exchange_record_name));
        assertEquals("500,000", text(row, R.id.exchange_record_price));

        click(row);
        ExchangeRecordDetailActivity detail = Robolectric.buildActivity(ExchangeRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("未发货", text(detail, R.id.order_info_express));
        // This good's freight is 12, while the power bank's is 10.
        assertEquals("运费12元", text(detail, R.id.goods_express_price));

        // the store ships it; the list read again carries the express info
        AStoreRoutes.ship(orderId, "顺丰-SF1234567890");
        // Rebuilt because the list is read when the screen is created, so the express info appears
        // only in a new list.
        records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        list = waitForRows(records, R.id.rv_exchange_record);
        click(list.getChildAt(0));
        detail = Robolectric.buildActivity(ExchangeRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("顺丰-SF1234567890 (点击复制)", text(detail, R.id.order_info_express));
        click(detail.findViewById(R.id.order_info_express));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the part after the hyphen, "SF1234567890", is copied.
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tooLittleGoldOpensNoForm() throws Exception {
        // 350000 is below the earbuds' price of 500000.
        SEApplication.setGold(350000);
        ExchangeGoodActivity good = openGood("蓝牙耳机");
        assertEquals("金币不足", text(good, R.id.goods_exchange));

        click(good.findViewById(R.id.goods_exchange));
        assertEquals("赚够金币即可兑换", toastText());
        // No form is started, and the gold checked next is left as it was.
        assertNull(shadowOf(good).getNextStartedActivity());
        assertEquals(350000, SEApplication.getGold());
    }

    @Test
    public void formChecksEachFieldAndAsksBeforeLeaving() {
        // Built with no intent, so the form is tested on its own.
        AddressFillingActivity filling = Robolectric.buildActivity(AddressFillingActivity.class).setup().get();
        View ok = filling.findViewById(R.id.address_filling_ok);

        // Each of the three fills leaves exactly one field wrong: an empty name, a number
        // beginning with 170, or an empty address.
        fill(filling, "", "13812345678", "北京市");
        click(ok);
        assertEquals("请填写正确的收货人", toastText());
        fill(filling, "张三", "17012345678", "北京市");
        click(ok);
        assertEquals("请填写正确的手机号码", toastText());
        fill(filling, "张三", "13812345678", "");
        click(ok);
        assertEquals("请填写正确的收货地址", toastText());
        assertTrue(!filling.isFinishing());

        click(filling.findViewById(R.id.page_back));
        // Going back with unsaved input brings up a popup instead of leaving at once.
        ExpressDiscardPopup popup = (ExpressDiscardPopup) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        click(popup.findViewById(R.id.express_discard_ok));
        assertTrue(filling.isFinishing());
        // Discarding leaves with RESULT_CANCELED, so the detail screen receives no recipient.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filling).getResultCode());
    }

    @Test
    public void refusedOrderKeepsTheGold() throws Exception {
        SEApplication.setGold(200000);
        ExchangeGoodActivity good = openGood("视频会员月卡");
        Map<String, Object> stocked;
        // The table is read while holding the server state's lock.
        synchronized (server.state()) {
            stocked = server.state().table("store_goods").get("4");
        }
        // The original stock is kept so the finally block can restore it for the tests that
        // follow.
        Object stock = stocked.get("stock");
        stocked.put("stock", 0); // the last one went to someone else meanwhile
        try {
            Intent data = new Intent().putExtra("EXTRA_RECIPIENT",
                    new com.evralix.sharearn.api.bean.ExpressRecipient("王五", "18600002222", "广州市天河区3号"));
            click(good.findViewById(R.id.goods_recipient_edit));
            shadowOf(good).receiveResult(shadowOf(good).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
            // The order count before submitting; the refused exchange must leave it the same.
            int orders = server.state().table("store_orders").size();
            click(good.findViewById(R.id.goods_exchange));
            Frames.until(good::isFinishing);

            // The screen still closes, but with a failure toast, while the gold and the order
            // count are left as they were.
            assertEquals("订单提交失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(200000, SEApplication.getGold());
            assertEquals(orders, server.state().table("store_orders").size());
        } finally {
            stocked.put("stock", stock);
        }
    }

    // ---- helpers ----

    /** Opens the store and taps "兑换" on the good of this name, as a user does. */
    private ExchangeGoodActivity openGood(String name) throws Exception {
        StoreHomeActivity store = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
        RecyclerView goods = waitForRows(store, R.id.store_goods_rv);
        // Only rows the RecyclerView has laid out as children are searched.
        for (int i = 0; i < goods.getChildCount(); i++) {
            View row = goods.getChildAt(i);
            if (name.equals(text(row, R.id.goods_item_name))) {
                click(row.findViewById(R.id.goods_item_exchange));
                Intent intent = shadowOf(store).getNextStartedActivity();
                return Robolectric.buildActivity(ExchangeGoodActivity.class, intent).setup().get();
            }
        }
        // Fails the test when no laid-out row carries the name.
        throw new AssertionError("no good named " + name);
    }

    private static void fill(Activity form, String name, String mobile, String address) {
        ((EditText) form.findViewById(R.id.et_recipient_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_recipient_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_recipient_address)).setText(address);
    }

    private Map<String, Object> lastOrder() {
        synchronized (server.state()) {
            Map<String, Map<String, Object>> orders = server.state().table("store_orders");
            Map<String, Object> last = null;
            // Keeps whatever value the table yields last, and returns null when the table is
            // empty.
            for (Map<String, Object> order : orders.values()) last = order;
            return last;
        }
    }
}
