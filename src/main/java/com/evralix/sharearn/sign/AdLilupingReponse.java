/*
 * Gson-mapped holder for one ad from the ad response. Each public field takes the JSON key named
 * in its SerializedName, so a field can be renamed in Java without changing the wire format.
 * Single links are plain strings, while tracking, icon and image links arrive as string arrays.
 */
package com.evralix.sharearn.sign;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdLilupingReponse
{

    @SerializedName("title")
    public String title;
    @SerializedName("info")
    public String info;
    @SerializedName("adtype")
    public int adtype;
    @SerializedName("materialType")
    public int materialType;
    @SerializedName("finishdownUrls")
    public String finishdownUrls;
    @SerializedName("startdownUrls")
    public String startdownUrls;
    @SerializedName("finishinstallUrls")
    public String finishinstallUrls;
    @SerializedName("startinstallUrls")
    public String startinstallUrls;
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("landingPageUrl")
    public String landingPageUrl;
    @SerializedName("deeplink")
    public String deeplink;
    @SerializedName("startUrls")
    public String[] startUrls;
    @SerializedName("clickUrls")
    public String[] clickUrls;
    @SerializedName("overUrls")
    public String[] overUrls;
    @SerializedName("viewUrls")
    public String[] viewUrls;
    @SerializedName("iconUrl")
    public String[] iconUrl;
    @SerializedName("imgurls")
    public String[] imgurls;
    @SerializedName("imgurls1")
    public String[] imgurls1;

    /**
     * Serializes the whole object back to JSON with a new Gson on each call. The output uses the
     * SerializedName keys and, by Gson's default, leaves out null fields.
     */
    @Override
    public String toString()
    {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
