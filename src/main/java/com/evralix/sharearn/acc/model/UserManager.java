/*
 * Lazily created singleton tied to the application object. It sends a POST with device and app
 * parameters to the base-info URL through the application's Volley request queue. loadUser builds
 * the parameter map, attaches a response listener and an error listener, and enqueues the request.
 * Results arrive later on those listeners, and on error the Callback's onFailure receives the HTTP
 * status or -1.
 */
package com.evralix.sharearn.acc.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 用户管理，获取用户信息
 */

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();


    public static final int LOAD_REFRESH = 0xF1;
    public static final int LOAD_MORE = 0xF2;


    public static final int USER_TYPE_FOLLOW = 0x01;
    public static final int USER_TYPE_FOLLOWER = 0x02;

    public static final int TYPE_FOLLOW = 1;    // 关注
    public static final int TYPE_UNFOLLOW = 2;  // 取消关注


    private MyApplication app = null;
    private Gson gson = new Gson();

    private static UserManager _INSTANCE = null;

    private UserManager(MyApplication context) {
        app = context;
    }

    /**
     * The context is cast to MyApplication, so passing an Activity or any other Context throws
     * ClassCastException. Only the context from the first call is kept.
     */
    public static UserManager getInstance(Context context){
        if (_INSTANCE == null) {
            _INSTANCE = new UserManager((MyApplication) context);
        }
        return _INSTANCE;
    }



    public void loadUser(String id, final Callback callback){
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "load_config");
        params.put("user_id", id);
        params.put("package_name", AndroidUtil.getPackageName(app));
        // Milliseconds since the epoch, so the value differs between calls made in different
        // milliseconds.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(app));
        params.put("app_version",Integer.toString(AndroidUtil.getVersion(app)));
        params.put("android_version",Integer.toString(android.os.Build.VERSION.SDK_INT));

        MyJSONObjectRequest request = new MyJSONObjectRequest(Request.Method.POST,
                FvcRequestUtils.URL_BASE_INFO, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i(TAG, "onResponse " + jsonObject.toString());

                // Reads the nested object config from the reply, then user_info inside it, through
                // JSONUtil.
                JSONObject config = JSONUtil.getJSON(jsonObject,"config");
                JSONObject user = JSONUtil.getJSON(config,"user_info");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "onErrorResponse " + volleyError.toString());
                // networkResponse is null when no HTTP reply arrived, as with a timeout or no
                // connection; in that case -1 is passed as the code.
                int code = volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : -1;
                callback.onFailure(code, volleyError.toString());
            }
        });
        // Enqueued on the application's shared queue, so loadUser returns before either listener
        // runs.
        app.addToRequestQueue(request);
    }


    public interface Callback{
        void onSuccess(UserInfo user);
        void onFailure(int code, String mssage);
    }
}
