/*
 * Base of the callbacks that ApiHttpClient calls. The constructor finds T by walking the runtime
 * class's generic superclasses, and ApiHttpClient parses replies into that type. onError has a
 * default that only logs, so a subclass needs to override only the two outcomes it must handle.
 */
package com.evralix.sharearn.api;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of ApiHttpClient. The reply is parsed with Gson into T, the type argument of the
 * subclass, and every method runs on the main thread.
 */
public abstract class ResultCallback<T> {

    /**
     * Set once per instance in the constructor and read by ApiHttpClient.enqueue.
     */
    final Type mType;

    public ResultCallback() {
        mType = typeArgument(getClass(), ResultCallback.class);
    }

    /**
     * T of the first generic superclass that names it, or String when a raw callback is used.
     */
    static Type typeArgument(Class<?> subclass, Class<?> base) {
        // For an anonymous new ResultCallback<User>(){} the first step finds User. For a subclass
        // B of class A extends ResultCallback<User>, the loop passes over B, whose superclass A is
        // raw, and finds User on A. The walk stops at base, or at null past Object; TypedCallback
        // uses it with its own base.
        for (Class<?> c = subclass; c != null && c != base; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType
                    && ((ParameterizedType) superclass).getRawType() == base) {
                return ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
        }
        // When no parameterized base is found, the body is handed over as its text.
        return String.class;
    }

    /**
     * The server answered and its reply was read into result.
     */
    public abstract void onSuccess(Response response, T result) throws IOException;

    /**
     * No reply came, or the reply could not be read as T.
     */
    public abstract void onFailure(Call call, Exception e);

    /**
     * The server answered with an error status.
     */
    public void onError(Response response, String errMsg) {
        Log.w("ResultCallback", "server error: " + errMsg);
    }
}
