/*
 * Gson data holder that binds the JSON keys out_trade_no and orderInfo to two string fields.
 */
package com.evralix.sharearn.wxapi;

import com.google.gson.annotations.SerializedName;

public class PayOrderWeb {

    @SerializedName("out_trade_no")
    public String mOutTradeNo;

    @SerializedName("orderInfo")
    public String mOrderInfo;

}
