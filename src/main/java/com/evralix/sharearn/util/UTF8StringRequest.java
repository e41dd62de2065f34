/*
 * A Volley GET StringRequest that always decodes the reply bytes as UTF-8. The listener gets the
 * text on the main thread.
 */
package com.evralix.sharearn.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * GET whose reply is read as UTF-8 whatever charset its headers name (Volley's own default is
 * ISO-8859-1).
 */
public class UTF8StringRequest extends StringRequest {

    public UTF8StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Cache headers still come from the response, so Volley caches this reply as it would any
        // string request.
        return Response.success(new String(response.data, Charset.forName("UTF-8")),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
