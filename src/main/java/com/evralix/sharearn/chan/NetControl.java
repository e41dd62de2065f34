/*
 * Sends the message-list command as a form POST and turns the reply into a MessageInfo. The
 * command's own params are merged with the common ones, every entry becomes a form field, and
 * OkHttp runs the call asynchronously. Each request ends in exactly one of onFailure, onError or
 * onSuccess.
 */
package com.evralix.sharearn.chan;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evralix.sharearn.api.ResultCallback;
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
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts the account commands of the chan screens to FvcRequestUtils.URL_BASE_INFO, as
 * task.TaskNetControl does for the task commands. The callbacks run on OkHttp's worker thread.
 */
public class NetControl {

    /**
     * A single static client is shared by all instances, so their calls share its connection pool
     * and threads.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private Gson gson = new Gson();

    /**
     * One page of the user's messages; callback is the cursor the last page gave ("0" for the
     * first page).
     */
    public void getMessageInfo(String userId, String callback, final ResultCallback<MessageInfo> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "load_message_list");
        params.put("callback", callback);
        FvcRequestUtils.extendCommonParams(params);
        // user_id is put after the common params, so it replaces any user_id they contain.
        params.put("user_id", userId);

        FormBody.Builder formBuilder = new FormBody.Builder();
        // HashMap keeps no fixed order, so the order of the form fields can vary between calls.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(FvcRequestUtils.URL_BASE_INFO)
                .post(formBuilder.build())
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultCallback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    resultCallback.onError(response, "服务器错误");
                    return;
                }
                String json = response.body().string();
                JSONObject respObject = JSONUtil.getJSON(json);
                // The body is parsed twice: first loosely to check that result is 0, then by Gson.
                // An unparseable body and a nonzero result both report 服务器错误 (server error).
                if (respObject == null || JSONUtil.getInt(respObject, "result") != 0) {
                    resultCallback.onError(response, "服务器错误");
                    return;
                }
                try {
                    resultCallback.onSuccess(response, gson.fromJson(json, MessageInfo.class));
                } catch (JsonSyntaxException e) {
                    resultCallback.onError(response, "服务器错误");
                }
            }
        });
    }
}
