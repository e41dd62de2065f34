/*
 * App task record that pairs three prize amounts with their status ints, together with a package
 * name, an APK link and icons, all filled by Gson from the listed keys.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskApp implements Serializable {

    public int id;

    public String title;

    @SerializedName("first_prize")
    public int mFirPrize;

    /**
     * The key is spelled frist_prize_status, so the JSON must use that exact spelling to fill
     * mFirStatus; any other spelling leaves it at 0.
     */
    @SerializedName("frist_prize_status")
    public int mFirStatus;

    @SerializedName("second_prize")
    public int mSenPrize;

    @SerializedName("second_prize_status")
    public int mSecStatus;

    @SerializedName("third_prize")
    public int mThirPrize;

    @SerializedName("third_prize_status")
    public int mThiStatus;

    public String icon;

    public String desc;

    @SerializedName("package_name")
    public String mPackageName;

    @SerializedName("url_apk")
    public String mApkLink;

    @SerializedName("url_thumb_big")
    public String mIconBig;
}
