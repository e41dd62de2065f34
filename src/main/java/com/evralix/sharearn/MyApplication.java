/*
 * Gives the news and task screens shared preference access and one Volley request queue for the
 * whole process. onCreate makes sure a random device_tag exists before any request reads it.
 * getRequestQueue builds and starts the queue on first use. Requests go in through
 * addToRequestQueue, so each carries a tag that cancelPendingRequests can later cancel them by.
 */
package com.evralix.sharearn;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.evralix.sharearn.base.BaseApplication;

import java.io.File;
import java.util.UUID;

/**
 * The news/task version's view of the application: its preferences and the Volley queue.
 */
public class MyApplication extends BaseApplication {
    private static final String TAG = "MyApplication";
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // device_tag is the user id that the task and news requests send as user_id.
        if (TextUtils.isEmpty(getPreferences().getString("device_tag", ""))) {
            // A random UUID with its dashes removed gives 32 hex characters; it is written only
            // when none is stored, so it stays fixed across launches.
            getPreferences().edit().putString("device_tag", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    public static SharedPreferences getPreferences() {
        return prefs();
    }

    public static SharedPreferences getPrefs() {
        return prefs();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built by hand: Volley.newRequestQueue also links the Apache HTTP client, which
            // current Android no longer has.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels
        // requests added without a tag of their own.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // When no request was ever added the queue does not exist yet; returning here avoids
        // building and starting it just to cancel nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
