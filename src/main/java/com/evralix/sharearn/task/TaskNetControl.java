/*
 * Sends form-encoded POSTs to the share server to read daily-task status and to claim daily-task
 * rewards, and reports the outcome through ResultCallback. Each public method builds a map with a
 * cmd and a user id and adds the shared fields through extendCommonParams. It then posts
 * asynchronously on one static OkHttpClient and parses the JSON reply. OkHttp calls these
 * callbacks on its own background thread, so callers must move to the main thread before touching
 * views.
 */
package com.evralix.sharearn.task;

import android.os.Build;

import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TaskNetControl {

    /**
     * Static, so every instance and both requests share one connection pool and dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public void LoadTaskStatus(final ResultCallback<TaskDailyStatus> callback) {

        Map<String, String> params = new HashMap<>();

        // user_id is sent as whatever BaseApplication returns for device_tag.
        String userId = BaseApplication.get("device_tag", "");

        params.put("cmd", "load_daily_task");
        params.put("user_id", userId);

        // Fills the same map in place; the returned reference is not needed here.
        extendCommonParams(params);

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (params != null) {

            // HashMap order is unspecified, so the form fields go out in no fixed order and the
            // server must find them by name.
            for (Map.Entry<String, String> entry : params.entrySet()) {

                formBuilder.add(entry.getKey(), entry.getValue());
            }

        }

        RequestBody body = formBuilder.build();

        final Request request = new Request.Builder()
                .url(FvcRequestUtils.URL_BASE_SHARE)
                .post(body)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A non-2xx response is closed and reported through onError.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it.
                    String json = response.body().string();
                    JSONObject respObject = JSONUtil.getJSON(json);
                    int result = JSONUtil.getInt(respObject, "result");
                    // Any non-zero result becomes onError with the fixed message, and the server's
                    // own error text is dropped.
                    if (result != 0) {

                        callback.onError(response, "服务器错误");

                    } else {
                        JSONObject dailyTask = JSONUtil.getJSON(respObject, "daily_task");
                        if (dailyTask != null) {
                            int sign = JSONUtil.getInt(dailyTask, "sign");
                            int readNews = JSONUtil.getInt(dailyTask, "read_news");

                            int sharedTimeline = JSONUtil.getInt(dailyTask, "shared_timeline");
                            int sharedFrieds = JSONUtil.getInt(dailyTask, "shared_friends");

                            int invitedFriend = JSONUtil.getInt(dailyTask, "invited_friend");
                            int enoughJb = JSONUtil.getInt(dailyTask, "enough_jb");

                            TaskDailyStatus taskStatus = new TaskDailyStatus(sign, readNews, sharedTimeline, sharedFrieds, invitedFriend, enoughJb);
                            callback.onSuccess(response, taskStatus);
                        } else {

                            // A reply without daily_task still counts as success, with every
                            // counter set to zero.
                            TaskDailyStatus taskStatus = new TaskDailyStatus(0, 0, 0, 0, 0, 0);
                            callback.onSuccess(response, taskStatus);
                        }

                    }
                } else {
                    response.close();
                    callback.onError(response, "服务器错误");
                }
            }
        });


    }

    /**
     * Unlike LoadTaskStatus, a non-zero result here is still delivered through onSuccess, as the
     * callback's Integer value.
     */
    public void getTaskReward(int type, final ResultCallback<Integer> callback) {

        Map<String, String> params = new HashMap<>();

        String userId = BaseApplication.get("device_tag", "");

        params.put("cmd", "get_daily_task_bonus");
        params.put("type", String.valueOf(type));
        params.put("user_id", userId);

        extendCommonParams(params);

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (params != null) {

            for (Map.Entry<String, String> entry : params.entrySet()) {

                formBuilder.add(entry.getKey(), entry.getValue());
            }

        }

        RequestBody body = formBuilder.build();

        final Request request = new Request.Builder()
                .url(FvcRequestUtils.URL_BASE_SHARE)
                .post(body)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String json = response.body().string();
                    JSONObject respObject = JSONUtil.getJSON(json);

                    // The result code is passed on unchanged, except in the case below. For
                    // example, result 0 with no error_info reaches onSuccess as 0.
                    int result = JSONUtil.getInt(respObject, "result");
                    String errorInfo = JSONUtil.getString(respObject, "error_info");

                    // When error_info equals the server's already-claimed message, the value is
                    // replaced with 2; for example, result 1 with that message reaches onSuccess
                    // as 2.
                    if (errorInfo != null && "奖励已领取".equals(errorInfo)) {
                        result = 2;
                        callback.onSuccess(response, result);
                    } else {
                        callback.onSuccess(response, result);
                    }

                } else {
                    response.close();
                    callback.onError(response, "服务器错误");
                }
            }
        });


    }


    /**
     * Adds the fields both requests share: the stored token and WeChat open id, package name,
     * channel, app version code and SDK level. Returns the map it was given.
     */
    private Map<String, String> extendCommonParams(Map<String, String> params) {
        String token = BaseApplication.get("wechat_access_token", "");
        String strOpenId = BaseApplication.get("wechat_open_id", "");
        params.put("token", token);
        params.put("wx_open_id", strOpenId);
        params.put("package_name", ApplicationUtil.getPackageName());
        // The current time in milliseconds, so two requests made in different milliseconds never
        // carry the same random value.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", ApplicationUtil.getUmengChannel());
        params.put("app_version", Integer.toString(ApplicationUtil.getVersion()));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

}
