/*
 * Gson model for a list of exchange records read from "data" on top of the base status fields.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.api.bean.ExchangeRecord;

import java.util.List;

public class GetLiveExchangeRecordsResponse extends BaseResponse {

    @SerializedName("data")
    public List<ExchangeRecord> records;
}
