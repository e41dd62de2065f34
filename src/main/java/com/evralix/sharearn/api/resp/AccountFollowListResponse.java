/*
 * Gson model for a follow-list reply: a page marker read from "callback" and the followed users
 * read from "data".
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.acc.model.UserInfoFollow;

import java.util.ArrayList;
import java.util.List;

public class AccountFollowListResponse extends BaseResponse {
    @SerializedName("callback")
    public int page = -1;
    @SerializedName("data")
    public List<UserInfoFollow> users = new ArrayList<>();
}
