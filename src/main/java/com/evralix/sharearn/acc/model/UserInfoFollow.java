/*
 * Carries one user's id, nick and head image URL. Gson reads it from JSON keys user_id, nick and
 * headimg_url, and it travels through Parcels in the fixed order id, nick, head.
 */
package com.evralix.sharearn.acc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UserInfoFollow implements Parcelable {

    @SerializedName("user_id")
    public String id;

    @SerializedName("nick")
    public String nick;

    @SerializedName("headimg_url")
    public String head;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three slots are strings, so swapping two writes here without the matching reads in
        // createFromParcel raises no error; it silently swaps the values on the receiving side.
        dest.writeString(id);
        dest.writeString(nick);
        dest.writeString(head);
    }

    public static final Creator<UserInfoFollow> CREATOR = new Creator<UserInfoFollow>() {
        @Override
        public UserInfoFollow createFromParcel(Parcel source) {
            // Mirrors writeToParcel's order: id, then nick, then head.
            UserInfoFollow mBean = new UserInfoFollow();
            mBean.id = source.readString();
            mBean.nick = source.readString();
            mBean.head = source.readString();
            return mBean;
        }

        @Override
        public UserInfoFollow[] newArray(int size) {
            return new UserInfoFollow[size];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
