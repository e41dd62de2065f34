/*
 * User data read by Gson from a response whose keys are numeric strings rather than names. The
 * constants give those keys, and each @SerializedName below binds a field to one of them. Gson
 * ignores keys in the response that have no bound field.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Changing a constant's value changes which JSON entry fills the field annotated with it,
     * because the annotations take the constants directly.
     */
    public static final String EXT_BALANCE_JF = "1";
    public static final String EXT_BALANCE_NB = "2";
    public static final String EXT_BALANCE_CASH = "30";
    public static final String EXT_BALANCE_JB = "29";
    public static final String EXT_VIP_LEVEL = "3";
    public static final String EXT_VIP_END_TIME = "4";
    public static final String EXT_VIP_YAOYIYAO = "5";
    public static final String EXT_VIP_YAOYIYAO_END_TIME = "6";
    public static final String EXT_HEADIMG_URL_SMALL = "7";
    public static final String EXT_WX_OPEN_ID = "8";
    public static final String EXT_WX_NICK_NAME = "9";
    public static final String EXT_WX_GENDER = "10";
    public static final String EXT_WX_PROVINCE = "11";
    public static final String EXT_WX_CITY = "12";
    public static final String EXT_INVITE_CODE = "13";
    public static final String EXT_EXTRA_POWER = "14";
    public static final String EXT_COUNT_MERCHANT_HONGBAO = "19";
    public static final String EXT_COUNT_TASK_HONGBAO = "20";
    public static final String EXT_LM_MONITOR = "32";
    public static final String EXT_INCOME_YESTERDAY = "33";
    public static final String EXT_TODAY_CHILD_COUNT = "34";
    public static final String EXT_TOTAL_CHILD_COUNT = "35";
    public static final String EXT_TOTAL_EXTRA_CASH = "36";
    public static final String EXT_TOTAL_EXTRA_JB = "37";

    @SerializedName(EXT_VIP_LEVEL)
    public int vipType;

    /**
     * Stored as a long, so an end time beyond the int range still fits.
     */
    @SerializedName(EXT_VIP_END_TIME)
    public long vipEndTime;

    @SerializedName(EXT_BALANCE_JF)
    public int jf;

    @SerializedName(EXT_BALANCE_NB)
    public int nb;

    @SerializedName(EXT_INCOME_YESTERDAY)
    public int incomeYesterday;

    @SerializedName(EXT_WX_NICK_NAME)
    public String nick;

    @SerializedName(EXT_WX_GENDER)
    public int gender;

    @SerializedName(EXT_WX_PROVINCE)
    public String province;

    @SerializedName(EXT_WX_CITY)
    public String city;

    @SerializedName(EXT_HEADIMG_URL_SMALL)
    public String head;

    @SerializedName(EXT_BALANCE_CASH)
    public int wallet;

    @SerializedName(EXT_BALANCE_JB)
    public int gold;

    @SerializedName(EXT_INVITE_CODE)
    public String inviteCode;

    @SerializedName(EXT_TODAY_CHILD_COUNT)
    public int boomToday;

    @SerializedName(EXT_TOTAL_CHILD_COUNT)
    public int boomTotal;

    @SerializedName(EXT_TOTAL_EXTRA_CASH)
    public int boomCommission;

    @SerializedName(EXT_TOTAL_EXTRA_JB)
    public int boomRewards;

    /**
     * Gson reads this as a boolean, so the server must send true or false here rather than a
     * number.
     */
    @SerializedName(EXT_LM_MONITOR)
    public boolean monitor;
}
