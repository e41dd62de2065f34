/*
 * Holds the string list that Gson reads from the JSON key list.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeConfig {

    @SerializedName("list")
    public List<String> items;
}
