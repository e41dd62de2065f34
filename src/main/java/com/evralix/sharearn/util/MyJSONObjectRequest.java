/*
 * Sends a Volley request with form params and turns the reply into a JSONObject on the network
 * thread. The listener then gets it on the main thread. Parsing happens in parseNetworkResponse,
 * so a body that is not a JSON object never reaches the success listener.
 */
package com.evralix.sharearn.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends its params as a form (or, for GET, as nothing) and reads the reply
 * as a JSON object. A reply that is not JSON reaches the error listener as a ParseError.
 */
public class MyJSONObjectRequest extends Request<JSONObject> {

    private final Map<String, String> mParams;
    private final Response.Listener<JSONObject> mListener;

    public MyJSONObjectRequest(int method, String url, Map<String, String> params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the form body for POST and PUT. With null or empty params it
        // sends no body.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache headers are kept so Volley's cache can serve this reply again under its
            // rules.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
