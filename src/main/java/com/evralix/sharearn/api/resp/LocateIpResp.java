/*
 * Response with a ret code, an ip and a data array; toString returns the whole object as Gson JSON
 * instead of a hand-built list of fields.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.Gson;

import java.io.Serializable;

public class LocateIpResp implements Serializable {
    public String ret;
    public String ip;
    public String[] data;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
