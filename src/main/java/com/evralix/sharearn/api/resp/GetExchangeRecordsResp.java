/*
 * Gson target of fetchOrderList; data holds the order records and stays null when the reply has
 * none.
 */
package com.evralix.sharearn.api.resp;

import com.evralix.sharearn.api.bean.ExchangeRecord;

import java.util.List;

/**
 * The user's orders of the gold store; flag is false when the server refused the request.
 */
public class GetExchangeRecordsResp extends BaseResponse {
    public boolean flag;
    public List<ExchangeRecord> data;
}
