/*
 * Plain Gson model of one room entry: picture, name, title, numeric room and user ids, avatar and
 * URL. toString serializes it with Gson.
 */
package com.evralix.sharearn.ads;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RenRenLiveRoom {
    @SerializedName("pic")
    public String pic;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    /**
     * roomId and uid are long, so JSON numbers beyond the int range still parse.
     */
    @SerializedName("roomId")
    public long roomId;

    @SerializedName("uid")
    public long uid;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
