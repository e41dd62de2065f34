/*
 * Sends GET or form POST requests through the shared OkHttp client of ApiHttpClient and hands
 * every answer, error statuses included, to a TypedCallback on the main thread. The reply body is
 * parsed into the callback's mType. Only a transport failure, or an unreadable body under a
 * successful status, goes to onFailure. A null callback makes the call fire-and-forget: the
 * response is closed unread.
 */
package com.evralix.sharearn.api;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls made with a TypedCallback (ApiRepository, ad tracking links, the IP lookup). The callback
 * may be null when the answer does not matter.
 */
public class ApiClient {

    public static void get(String url, TypedCallback cb) {
        enqueue(new Request.Builder().url(url).build(), cb);
    }

    /**
     * POST of the params as a form.
     */
    public static void post(String url, Map<String, String> params, TypedCallback cb) {
        enqueue(new Request.Builder().url(url).post(ApiHttpClient.form(params)).build(), cb);
    }

    @SuppressWarnings("unchecked")
    private static void enqueue(Request request, final TypedCallback cb) {
        ApiHttpClient.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (cb != null) {
                    ApiHttpClient.mainHandler.post(() -> cb.onFailure(call, e));
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (cb == null) {
                    response.close();
                    return;
                }
                Object result = null;
                try {
                    // parse reads the whole body whatever the status. With a String type it
                    // returns the raw text; with any other type it returns a Gson object, or
                    // throws for an empty or malformed body.
                    result = ApiHttpClient.parse(response, cb.mType);
                } catch (IOException | RuntimeException e) {
                    // An error status may carry no readable body; the caller checks the status.
                    if (response.isSuccessful()) {
                        ApiHttpClient.mainHandler.post(() -> cb.onFailure(call, e));
                        return;
                    }
                }
                // For an error status whose body failed to parse, result stays null, so the
                // callback gets onSuccess(response, null) and must check response.isSuccessful()
                // before using it.
                final Object parsed = result;
                ApiHttpClient.mainHandler.post(() -> cb.onSuccess(response, parsed));
            }
        });
    }
}
