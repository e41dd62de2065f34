/*
 * Holds one ad entry that Gson fills from JSON: title and info text, icon, image and video URLs, a
 * material type and an ad type, a landing page URL, a deeplink, and several URL lists keyed by
 * stage. toString serializes it back to JSON.
 */
package com.evralix.sharearn.ads;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdLiluping {
    @SerializedName("title")
    public String title;

    @SerializedName("info")
    public String info;

    @SerializedName("iconUrl")
    public String[] iconUrl;

    @SerializedName("imgurls")
    public String[] imgurls;

    @SerializedName("imgurls1")
    public String[] imgurls1;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("materialType")
    public int materialType;

    @SerializedName("adtype")
    public int adtype;

    @SerializedName("landingPageUrl")
    public String landingPageUrl;

    @SerializedName("deeplink")
    public String deeplink;

    @SerializedName("startUrls")
    public String[] startUrls;

    @SerializedName("viewUrls")
    public String[] viewUrls;

    @SerializedName("clickUrls")
    public String[] clickUrls;

    /**
     * This field and the three after it are single Strings, not arrays, so Gson expects a JSON
     * string at these keys and fails on an array.
     */
    @SerializedName("startdownUrls")
    public String startdownUrls;

    @SerializedName("finishdownUrls")
    public String finishdownUrls;

    @SerializedName("startinstallUrls")
    public String startinstallUrls;

    @SerializedName("finishinstallUrls")
    public String finishinstallUrls;

    @SerializedName("overUrls")
    public String[] overUrls;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
