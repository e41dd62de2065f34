/*
 * Gson model of the client start-up config, holding user account info, system settings, a rate
 * kept as a string and a cash config with a string list; toString serializes it back to JSON.
 */
package com.evralix.sharearn.acc.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户端初始化配置
 *
 */
public class AppConfig {
    @SerializedName("user_info")
    public AccountInfo acc;


    @SerializedName("system")
    public SystemConfig system;


    @SerializedName("jb_convert_cash_rate")
    public String cashRate; // 比率
    @SerializedName("request_cash_config")
    public CashConfig cashConfig;  // 提现配置

    public class CashConfig {
        @SerializedName("list")
        public List<String> mCashList;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
