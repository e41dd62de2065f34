/*
 * Gson model holding OwnAd entries read from the "ad_api" key.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.api.bean.OwnAd;

import java.util.List;

public class OwnAdResponseJ {
    @SerializedName("ad_api")
    public List<OwnAd> ads;
}
