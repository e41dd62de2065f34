/*
 * Gson target for a reply made of a numeric code, a message and a list of AdLiluping entries.
 */
package com.evralix.sharearn.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdLilupingResponse {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("ads")
    public List<AdLiluping> ads;
}
