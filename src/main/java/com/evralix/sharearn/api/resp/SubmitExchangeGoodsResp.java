/*
 * Gson target of submitOrder; flag stays false when the reply lacks it.
 */
package com.evralix.sharearn.api.resp;

/**
 * The answer to an order: flag is true when the order was recorded; msg says why it was refused
 * otherwise.
 */
public class SubmitExchangeGoodsResp extends BaseResponse {
    public boolean flag;
}
