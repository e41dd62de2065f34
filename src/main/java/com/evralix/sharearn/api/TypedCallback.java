/*
 * Base of the callbacks that ApiClient calls. T is found once per instance from the subclass's
 * type argument and used by ApiClient to parse the reply.
 */
package com.evralix.sharearn.api;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of ApiClient. Every answer reaches onSuccess with the reply parsed into T (null when
 * an error status carries no readable body), so callers check response.isSuccessful(). A missing
 * or unreadable reply reaches onFailure. Both run on the main thread.
 */
public abstract class TypedCallback<T> {

    /**
     * A field initializer runs during construction, so getClass() gives the concrete subclass; a
     * raw subclass gets String.
     */
    final java.lang.reflect.Type mType = ResultCallback.typeArgument(getClass(), TypedCallback.class);

    public abstract void onSuccess(Response response, T result);

    public abstract void onFailure(Call call, Exception e);
}
