/*
 * Gson model for a live-room list reply with its own status keys.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.ads.RenRenLiveRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not extend BaseResponse; its status fields come from "ret" and "msg", and every field has a
 * default, so a missing key leaves 0, an empty string or an empty list rather than null.
 */
public class RenRenLiveRoomListResponse {

    @SerializedName("ret")
    public int                  error  = 0;
    @SerializedName("msg")
    public String               errMsg = "";
    @SerializedName("list_count")
    public int                  count  = 0;
    @SerializedName("room_list")
    public List<RenRenLiveRoom> rooms  = new ArrayList<>();
}
