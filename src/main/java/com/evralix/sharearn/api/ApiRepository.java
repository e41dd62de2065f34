package com.evralix.sharearn.api;

/**
 * Calls of the scratch-card version's server (goods store, coin orders, its own ads) and the
 * pages and tasks of the task tab. Replies reach a TypedCallback through ApiClient.
 */
public class ApiRepository {

    /**
     * The scratch-card version's server; each area's calls go to paths under it.
     */
    static final String BASE_URL = "http://se.appserver.example";

    // a-task


    // a-store-profile
    /**
     * The goods of the gold store.
     */
    public static void getExchangeGoodList(TypedCallback<com.evralix.sharearn.api.resp.ExchangeGoodListResp> cb) {
        ApiClient.get(BASE_URL + "/store/goods", cb);
    }

    /**
     * Orders one good to the recipient, under this device. The gold is checked and deducted by
     * the caller.
     */
    public static void submitOrder(int goodId, com.evralix.sharearn.api.bean.ExpressRecipient recipient,
                                   TypedCallback<com.evralix.sharearn.api.resp.SubmitExchangeGoodsResp> cb) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("device_id", com.evralix.sharearn.SEApplication.getCompatDeviceId());
        params.put("good_id", String.valueOf(goodId));
        params.put("name", recipient.name);
        params.put("mobile", recipient.mobile);
        params.put("address", recipient.address);
        ApiClient.post(BASE_URL + "/store/order", params, cb);
    }

    /**
     * This device's orders, the newest first.
     */
    public static void fetchOrderList(TypedCallback<com.evralix.sharearn.api.resp.GetExchangeRecordsResp> cb) {
        ApiClient.get(BASE_URL + "/store/orders?device_id="
                + android.net.Uri.encode(com.evralix.sharearn.SEApplication.getCompatDeviceId()), cb);
    }

    // a-task (tmsdk)


}
