package com.evralix.sharearn.model;

import com.google.gson.annotations.SerializedName;

public class OrderPaymentStatusBean {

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

    public OrderPaymentStatusBean(String productOrderId, String tradeOrderId, String outTradeNo,
                                  String prepareOrderId, String appId, String mchId) {
        mProductOrderId = productOrderId;
        mTradeOrderId = tradeOrderId;
        mOutTradeNo = outTradeNo;
        mPrepareOrderId = prepareOrderId;
        mAppId = appId;
        mMchId = mchId;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmMchId() {
        return mMchId;
    }

    public String getmOutTradeNo() {
        return mOutTradeNo;
    }

    public String getmPrepareOrderId() {
        return mPrepareOrderId;
    }

}
