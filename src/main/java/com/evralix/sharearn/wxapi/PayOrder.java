package com.evralix.sharearn.wxapi;

import com.google.gson.annotations.SerializedName;

public class PayOrder {

    @SerializedName("app_id")
    public String mAppId;

    @SerializedName("mch_id")
    public String mMchId;

    @SerializedName("out_trade_no")
    public String mOutTradeNo;

    @SerializedName("prepare_order_id")
    public String mPrepareOrderId;

    @SerializedName("trade_order_id")
    public String mTradeOrderId;

    @SerializedName("product_order_id")
    public String mProductOrderId;

    /**
     * Has no SerializedName, so Gson matches it by the field name itself; it stays 0 unless set.
     */
    public int mPaymentStatus;

}
