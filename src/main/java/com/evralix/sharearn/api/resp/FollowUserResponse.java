/*
 * Gson model for a follow-user reply, adding the resulting follow state to the base status fields.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;

public class FollowUserResponse extends BaseResponse {
    @SerializedName("follow_status")
    public boolean isFollow = false;
}
