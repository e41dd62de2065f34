/*
 * Common status envelope that most reply models here extend: a numeric result code and a message,
 * which can be printed back out as JSON.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public static final int ERROR_NO_ERROR = 0;

    /**
     * Accepts either "result" or "code" as the JSON key; success is ERROR_NO_ERROR (0).
     */
    @SerializedName(value = "result", alternate = { "code" })
    public int    error;
    public String msg;

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes every field, subclass fields included.
        return new Gson().toJson(this);
    }
}
