/*
 * Gson model for a user reply that carries an AppConfig under the "config" key.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.acc.model.AppConfig;

public class GetUserResponse extends BaseResponse {
    @SerializedName("config")
    public AppConfig config;
}
