/*
 * Gson model for shared system settings: a notice with title and URL, and share settings holding a
 * URL and a thumbnail image, each mapped from its JSON key.
 */
package com.evralix.sharearn.acc.model;

import com.google.gson.annotations.SerializedName;

/**
 * 系统通用配置
 *
 */

public class SystemConfig {

    @SerializedName("notice")
    public NoticeInfo notice;

    @SerializedName("shareConfig")
    public ShareConfig shareConfig;

    /**
     * NoticeInfo and ShareConfig are package-private, so code outside this package cannot name
     * these types, even though the fields that hold them are public.
     */
    class NoticeInfo{
        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;
    }

    class ShareConfig{
        @SerializedName("wx_recommend_info_url")
        public String url;

        @SerializedName("wx_recommend_info_wximg")
        public String thumb;
    }
}
