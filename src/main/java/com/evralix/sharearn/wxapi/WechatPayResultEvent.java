/*
 * Event carrying a payment result code and a message. toString renders the whole object as JSON.
 */
package com.evralix.sharearn.wxapi;

import com.google.gson.Gson;

public class WechatPayResultEvent {

    public static final int PAYMENT_WECHAT_OK = 0;
    public static final int PAYMENT_WECHAT_FAILURE = 1;

    public int errCode;

    public String errMsg;

    public WechatPayResultEvent(int error, String msg) {
        errCode = error;
        errMsg = msg;
    }

    @Override
    public String toString() {
        // A new Gson instance is made on each call. Both public fields appear in its output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
