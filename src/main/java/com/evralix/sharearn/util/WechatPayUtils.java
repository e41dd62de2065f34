/*
 * Fills a WeChat PayReq from the order fields the server returned, signs it on the device and
 * hands it to the WeChat app. Only the send result comes back from pay; the payment outcome
 * arrives later in WXPayEntryActivity.
 */
package com.evralix.sharearn.util;

import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.model.OrderPaymentStatusBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * Hands an order the server prepared to WeChat Pay. WeChat answers through
 * wxapi.WXPayEntryActivity; the order counts only once the server's verify says it is paid.
 */
public class WechatPayUtils {
    private static final String TAG = "[LM-WechatPay]";

    public static boolean pay(OrderPaymentStatusBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(SharearnApplication.getInstance().getApplicationContext(), null);
        // The order's app id is registered with the SDK before the request is sent.
        api.registerApp(bean.getmAppId());

        PayReq req = new PayReq();
        req.appId = bean.getmAppId();
        req.partnerId = bean.getmMchId();
        req.prepayId = bean.getmPrepareOrderId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        // The time stamp is in seconds: the milliseconds are divided by 1000.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // the fields in the order WeChat signs them, then the merchant key
        String signText = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=YOUR_WXPAY_API_KEY";
        // The sign must cover exactly the values placed in req, so changing any of those fields
        // after this line makes the sign no longer match.
        req.sign = MD5.getMessageDigest(signText.getBytes()).toUpperCase();

        boolean sent = api.sendReq(req);
        L.i(TAG, "pay order " + bean.getmOutTradeNo() + " sent:" + sent);
        // true means WeChat received the request, not that the order is paid.
        return sent;
    }
}
