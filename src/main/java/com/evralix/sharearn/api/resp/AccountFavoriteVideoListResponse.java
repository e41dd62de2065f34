/*
 * Gson model for a favorite-video list reply that carries only a page marker beyond the base
 * status fields.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;

public class AccountFavoriteVideoListResponse extends BaseResponse {
    @SerializedName("callback")
    public int page = -1;
}
