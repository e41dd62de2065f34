/*
 * Builds request params for the reward commands of the article page. Each puts its cmd first and
 * then lets FvcRequestUtils add the common params; callers send the result to API_URL.
 */
package com.evralix.sharearn.utils;

import com.evralix.sharearn.util.FvcRequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Coin rewards of the article page: reading an article and sharing it to the timeline, counted
 * by the same server as the daily tasks (read_news, shared_timeline).
 */
public class ApiParams {
    public static final String API_URL = FvcRequestUtils.URL_BASE_SHARE;

    /**
     * 阅读奖励: result 0 when the reading earned its coins.
     */
    public static Map<String, String> readRewardParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "submit_read_news");
        return FvcRequestUtils.extendCommonParams(params);
    }

    /**
     * 分享到朋友圈
     */
    public static Map<String, String> timelineParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "submit_shared_timeline");
        return FvcRequestUtils.extendCommonParams(params);
    }
}
