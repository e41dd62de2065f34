/*
 * Holds six order and payment identifiers in public fields. Getters exist for four of them.
 */
package com.evralix.sharearn.model;

public class OrderPaymentStatusBean {

    public String mAppId;
    public String mMchId;
    public String mOutTradeNo;
    public String mPrepareOrderId;
    public String mTradeOrderId;
    public String mProductOrderId;

    /**
     * The parameter order differs from the field order. The product order id comes first, and the
     * app and merchant ids come last.
     */
    public OrderPaymentStatusBean(String productOrderId, String tradeOrderId, String outTradeNo,
                                  String prepareOrderId, String appId, String mchId) {
        mProductOrderId = productOrderId;
        mTradeOrderId = tradeOrderId;
        mOutTradeNo = outTradeNo;
        mPrepareOrderId = prepareOrderId;
        mAppId = appId;
        mMchId = mchId;
    }

    /**
     * mTradeOrderId and mProductOrderId have no getter and are read through the fields.
     */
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
