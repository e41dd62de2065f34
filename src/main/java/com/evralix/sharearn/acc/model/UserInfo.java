/*
 * Holds a user profile that Gson fills from JSON whose keys are numeric strings, and that Android
 * can pass between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, because a Parcel is read back by position, not by
 * name. toString goes back through Gson, so its output uses the same numeric keys.
 */
package com.evralix.sharearn.acc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */

public class UserInfo implements Parcelable {
    /**
     * Keys are numbers, not field names, so JSON such as {"9":"x","10":1} sets nickname to "x" and
     * gender to 1.
     */
    @SerializedName("7")
    public String headimg;

    @SerializedName("9")
    public String nickname;

    @SerializedName("10")
    public int gender;

    @SerializedName("8")
    public String openid;

    @SerializedName("11")
    public String province;

    @SerializedName("12")
    public String city;

    @SerializedName("13")
    public String invitecode;

    @SerializedName("3")
    public int vip_level;

    @SerializedName("24")
    public int videoPub;

    @SerializedName("22")
    public int follow;

    @SerializedName("23")
    public int fans;

    @SerializedName("25")
    public int message;

    @SerializedName("16")
    public int disabled; // 0 正常，1 禁止发言，2 不可登录

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is nickname, headimg, gender, vip_level, province, city, invitecode,
        // videoPub, follow, fans, message, disabled. A new field must go in at the same position
        // in createFromParcel, or every later field is read from the wrong slot.
        dest.writeString(nickname);
        dest.writeString(headimg);
        dest.writeInt(gender);
        dest.writeInt(vip_level);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(invitecode);
        dest.writeInt(videoPub);
        dest.writeInt(follow);
        dest.writeInt(fans);
        dest.writeInt(message);
        dest.writeInt(disabled);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Reads in exactly the write order; a string written as null reads back as null.
            UserInfo mBean = new UserInfo();
            mBean.nickname = source.readString();
            mBean.headimg = source.readString();
            mBean.gender = source.readInt();
            mBean.vip_level = source.readInt();
            mBean.province = source.readString();
            mBean.city = source.readString();
            mBean.invitecode = source.readString();
            mBean.videoPub = source.readInt();
            mBean.follow = source.readInt();
            mBean.fans = source.readInt();
            mBean.message = source.readInt();
            mBean.disabled = source.readInt();
            return mBean;
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Lets the Parcelable machinery allocate a typed array; its elements start as null.
            return new UserInfo[size];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
