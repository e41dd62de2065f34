/*
 * Gson model for a news list reply; the NewsBean entries come from the "data" key.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.api.bean.NewsBean;

import java.util.List;

public class GetNewsListResponse extends BaseResponse {

    @SerializedName("data")
    public List<NewsBean> data;
}
