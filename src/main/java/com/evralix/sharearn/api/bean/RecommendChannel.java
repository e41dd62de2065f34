/*
 * A channel name and link pair that Gson reads from the url and name keys into private fields.
 * Code then reads or replaces them through the getters and setters, which check nothing for null.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendChannel implements Serializable {


    @SerializedName("url")
    private String mChanLink;

    @SerializedName("name")
    private String mChanName;

    public String getChannelName() {
        return mChanName;
    }

    public void setChannelName(String name) {
        this.mChanName = name;
    }

    public String getChannelLink() {
        return mChanLink;
    }

    public void setChannelLink(String mChanLink) {
        this.mChanLink = mChanLink;
    }
}
