/*
 * Holds the shared OkHttp client, Gson instance and main-thread Handler that both ApiHttpClient
 * and ApiClient use, and sends requests for ResultCallback users. Unlike ApiClient, an error
 * status goes to onError as "code message" and never reaches onSuccess. A transport failure, an
 * unreadable body or an IOException thrown by onSuccess goes to onFailure. OkHttp delivers results
 * on its own threads, so every callback call is posted to mainHandler.
 */
package com.evralix.sharearn.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp client of the app's servers. Replies are JSON, parsed with Gson into the callback's type;
 * the callbacks run on the main thread.
 */
public class ApiHttpClient {

    /**
     * One client serves all calls so connections and threads are pooled. A connect slower than 15
     * s, or a read gap over 20 s, fails the call through onFailure.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    static final Gson gson = new Gson();
    /**
     * Posts to the main looper, so callbacks may touch views even though OkHttp answers on
     * background threads.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET with the params added to the URL's query; params may be null.
     */
    public static void get(String url, Map<String, String> params, ResultCallback cb) {
        // HttpUrl.parse returns null for a string that is not an http or https URL, so such a url
        // throws here on the caller's thread instead of reaching the callback. Query values are
        // percent-encoded by addQueryParameter.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), cb);
    }

    /**
     * POST of the params as a form.
     */
    public static void post(String url, Map<String, String> params, ResultCallback cb) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), cb);
    }

    static FormBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, so the builder is never given null; a
                // null map yields a form with no fields.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return form.build();
    }

    /**
     * The body read as type: the text itself for String, else its Gson parse. An empty body is
     * not a reply.
     */
    static Object parse(Response response, Type type) throws IOException {
        // string() reads the whole body and closes it, so the body can be read only once and
        // onSuccess must not read it again.
        String body = response.body().string();
        if (type == String.class) {
            return body;
        }
        // Gson returns null for an empty body; it is turned into a JsonSyntaxException so callers
        // see a failure rather than a null result. A malformed body throws JsonSyntaxException by
        // itself.
        Object result = gson.fromJson(body, type);
        if (result == null) {
            throw new JsonSyntaxException("empty reply");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void enqueue(Request request, final ResultCallback cb) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (cb != null) {
                    mainHandler.post(() -> cb.onFailure(call, e));
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (cb == null) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    // The body is closed unread, and onError gets the status and reason phrase,
                    // e.g. "404 Not Found".
                    response.close();
                    mainHandler.post(() -> cb.onError(response, response.code() + " " + response.message()));
                    return;
                }
                final Object result;
                try {
                    result = parse(response, cb.mType);
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> cb.onFailure(call, e));
                    return;
                }
                // onSuccess may throw IOException; it is caught here on the main thread and passed
                // to onFailure of the same callback.
                mainHandler.post(() -> {
                    try {
                        cb.onSuccess(response, result);
                    } catch (IOException e) {
                        cb.onFailure(call, e);
                    }
                });
            }
        });
    }
}
