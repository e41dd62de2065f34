/*
 * Gson fills the private fields from the global config response. Only user, rate and exchange have
 * getters, so the system field is set during deserialization but no method shown here reads it.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.acc.model.SystemConfig;

import java.io.Serializable;

public class GlobalConfig implements Serializable {

    @SerializedName("user_info")
    private UserInfo user;

    @SerializedName("jb_convert_cash_rate")
    private float rate;

    @SerializedName("request_cash_config")
    private ExchangeConfig exchange;

    @SerializedName("system")
    private SystemConfig system;

    public UserInfo getUser() {
        return user;
    }

    public float getRate() {
        return rate;
    }

    public ExchangeConfig getExchange() {
        return exchange;
    }

}
