/*
 * One news item read by Gson from the news list response. It holds up to three thumbnail links,
 * and any of them stays null when its key is absent.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsBean implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("news_url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("thumb_img_a")
    public String thumb;

    @SerializedName("thumb_img_b")
    public String thumbB;

    @SerializedName("thumb_img_c")
    public String thumbC;
}
