/*
 * Gson fills one row of the balance list answer into these public fields by the @SerializedName
 * keys, and AccountBalanceActivityXRV formats amount by type.
 */
package com.evralix.sharearn.acc.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's income and spending: gold (type 1) or cash in cents (type 2); a
 * negative amount is money spent.
 */
public class AccountBalance {

    public static final int TYPE_GOLD = 1;
    public static final int TYPE_CASH = 2;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    @SerializedName("amount")
    public int amount;

    @SerializedName("time")
    public String time;
}
