/*
 * Gson maps the remote app configuration JSON onto these public fields by their serialized keys. A
 * missing key leaves object fields null, the int fields at 0 and forceUpdate false.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AppConfig {

    @SerializedName("shenhe")
    public Map<String, List<String>> shenhe;

    @SerializedName("ad_api")
    public List<InappAd> inappAds;

    @SerializedName("ad_xinxiliu")
    public List<InappAd> adFeeds;

    @SerializedName("ad_xinxiliu_midu")
    public int adFeedRate;
    @SerializedName("code")
    public int appVersion;

    @SerializedName("codeurl")
    public String appUrl;

    @SerializedName("codeqiangzhigengxin")
    public boolean forceUpdate;

    @SerializedName("neirong")
    public List<RecommendChannel> recommends;

}
