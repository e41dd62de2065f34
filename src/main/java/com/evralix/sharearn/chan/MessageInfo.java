/*
 * Gson maps one reply page onto these fields: callback becomes the cursor, and data becomes the
 * list of messages, each with its text and creation time as sent.
 */
package com.evralix.sharearn.chan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's messages and the cursor of the next page.
 */
public class MessageInfo {

    /**
     * Stays 0 when the reply has no callback key.
     */
    @SerializedName("callback")
    private int callback;

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private List<Msg> msgInfos;

    public int getCallback() {
        return callback;
    }

    public List<Msg> getMsgInfos() {
        return msgInfos;
    }

    public static class Msg {
        @SerializedName("content")
        private String content;

        @SerializedName("created_time")
        private String createdTime;

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
