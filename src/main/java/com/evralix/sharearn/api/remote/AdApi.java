/*
 * Sends ad requests through ApiHttpClient with a ResultCallback. LoadAdLLP fills a LilupingRequest
 * with device facts, flattens it to form fields with Gson and posts it. LoadAdOwn fetches the
 * config file with GET. exposeAdLLP fires the tracking URLs with no callback, so their answers are
 * closed unread.
 */
package com.evralix.sharearn.api.remote;

import android.os.Build;

import com.evralix.sharearn.api.ApiHttpClient;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.LilupingRequest;
import com.evralix.sharearn.util.StringUtil;
import com.evralix.sharearn.util.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads: the LLP ad network (load, then its tracking urls on show and click) and the app's own ads,
 * which are the "ad_api" list of the app config file.
 */
public class AdApi {

    private static final String URL_LLP_AD = "http://ad.liluping.example/api/ads";

    private static final String URL_OWN_AD = "http://data.config-host.example/mp/qianbaobao_config.txt";

    public static void LoadAdLLP(int adType, String posId, ResultCallback cb) {
        LilupingRequest req = new LilupingRequest();
        req.vapi = "1.0";
        // The current time in milliseconds serves as the request id, so two requests made in the
        // same millisecond share it.
        req.request_id = String.valueOf(System.currentTimeMillis());
        req.posid = posId;
        req.adtype = adType;
        req.adcount = 1;
        req.datafmt = "json";
        req.os = 2;
        req.vos = Build.VERSION.RELEASE;
        req.model = Build.MODEL;
        req.vendor = Build.MANUFACTURER;
        req.mac = UserInfo.getMacAddress();
        // The device id is sent as its MD5 value, not as is.
        req.muid = StringUtil.getMd5Value(UserInfo.getDeviceId());
        req.muidtype = 2;
        req.tdevice = 1;
        req.count = 1;

        Map<String, String> params = new HashMap<>();
        // Each field of req becomes a form field under its Java name. Gson leaves out null fields,
        // so an unset value such as a missing MAC is simply not sent. getAsString turns numbers
        // into text, e.g. adtype 4 becomes "4".
        JsonObject fields = new Gson().toJsonTree(req).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        ApiHttpClient.post(URL_LLP_AD, params, cb);
    }

    public static void LoadAdOwn(ResultCallback cb) {
        ApiHttpClient.get(URL_OWN_AD, null, cb);
    }

    /**
     * Calls each tracking url of an ad; the answers are not read.
     */
    public static void exposeAdLLP(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // With a null callback, ApiHttpClient closes each answer without reading it.
            ApiHttpClient.get(url, null, null);
        }
    }
}
