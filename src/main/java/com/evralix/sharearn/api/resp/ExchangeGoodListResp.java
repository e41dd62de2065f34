/*
 * Gson fills data from the reply's data array; the remaining fields come from BaseResponse.
 */
package com.evralix.sharearn.api.resp;

import com.evralix.sharearn.api.bean.ExchangeGood;

import java.util.List;

/**
 * The goods of the gold store.
 */
public class ExchangeGoodListResp extends BaseResponse {
    public List<ExchangeGood> data;
}
