/*
 * Plugs a MultipartEntity into Volley. The caller fills the entity through getMultiPartEntity.
 * When Volley sends, it asks for the body and the content type. The reply bytes are decoded to a
 * String and handed to the listener on the main thread. The body is built only when the request
 * runs, so all parts must be added before the request is queued.
 */
package com.evralix.sharearn.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Volley POST of a multipart body (getMultiPartEntity() is filled before queueing); the reply is
 * handed over as text.
 */
public class MultipartRequest extends Request<String> {

    private final MultipartEntity mEntity = new MultipartEntity();
    private final Response.Listener<String> mListener;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
    }

    public MultipartEntity getMultiPartEntity() {
        return mEntity;
    }

    @Override
    public String getBodyContentType() {
        return mEntity.getContentType();
    }

    @Override
    public byte[] getBody() {
        // Volley calls this when it writes the request. Each call builds a fresh copy ending with
        // the closing boundary.
        return mEntity.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the Content-Type header of the reply, or UTF-8 when the
            // header names none.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset instead of
            // failing the request.
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
