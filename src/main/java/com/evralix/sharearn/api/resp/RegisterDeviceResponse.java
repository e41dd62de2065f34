/*
 * Gson model for a device registration reply that returns an AppConfig under "config".
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.acc.model.AppConfig;

public class RegisterDeviceResponse extends BaseResponse {
    @SerializedName("config")
    public AppConfig config;
}
