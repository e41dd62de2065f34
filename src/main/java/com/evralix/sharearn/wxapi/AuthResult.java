/*
 * Plain data holder that Gson fills from a JSON token response, with each field bound by
 * @SerializedName to the JSON key of the same name.
 */
package com.evralix.sharearn.wxapi;

import com.google.gson.annotations.SerializedName;

public class AuthResult {

    @SerializedName("access_token")
    public String access_token;

    @SerializedName("expires_in")
    public long expires_in;

    @SerializedName("refresh_token")
    public String refresh_token;

    @SerializedName("openid")
    public String openid;

    @SerializedName("scope")
    public String scope;

    @SerializedName("unionid")
    public String unionid;
}
