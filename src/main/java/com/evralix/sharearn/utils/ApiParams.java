package com.evralix.sharearn.utils;

import android.os.Build;

import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Coin rewards of the article page: reading an article and sharing it to the timeline, counted
 * by the same server as the daily tasks (read_news, shared_timeline).
 */
public class ApiParams {
    public static final String API_URL = "http://share.appserver.example/cmd.jsp";

    /**
     * 阅读奖励: result 0 when the reading earned its coins.
     */
    public static Map<String, String> readRewardParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "submit_read_news");
        return commonParams(params);
    }

    /**
     * 分享到朋友圈
     */
    public static Map<String, String> timelineParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "submit_shared_timeline");
        return commonParams(params);
    }

    private static Map<String, String> commonParams(Map<String, String> params) {
        params.put("token", BaseApplication.get("wechat_access_token", ""));
        params.put("wx_open_id", BaseApplication.get("wechat_open_id", ""));
        params.put("user_id", BaseApplication.get("device_tag", ""));
        params.put("package_name", ApplicationUtil.getPackageName());
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", ApplicationUtil.getUmengChannel());
        params.put("app_version", Integer.toString(ApplicationUtil.getVersion()));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }
}
