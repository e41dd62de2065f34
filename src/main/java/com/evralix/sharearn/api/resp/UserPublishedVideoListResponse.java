/*
 * Gson model for a published-video list reply carrying only a page marker.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;

public class UserPublishedVideoListResponse extends BaseResponse {
    @SerializedName("callback")
    public int    page   = -1;

}
