/*
 * Sends the phone verification requests and keeps the config that a successful answer carries.
 * Both requests go through post, which stores the answer's config as raw JSON in the application's
 * key-value store. getAppConfig parses that string again on every call, and getAccount takes the
 * acc part of it.
 */
package com.evralix.sharearn.acc.model;

import android.text.TextUtils;

import com.evralix.sharearn.base.BaseApplication;
import com.google.gson.Gson;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the client config that the server returns after sign-in, and the account in it.
 */
public class AccountMgr {
    private static final String KEY_ACC_CONFIG = "key_acc_app_config";
    /**
     * Created on first use and never replaced.
     */
    private static AccountMgr _INSTANCE;

    public static AccountMgr getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new AccountMgr();
        }
        return _INSTANCE;
    }

    public void updateAppConfig(String json) {
        BaseApplication.set(KEY_ACC_CONFIG, json);
    }

    public AppConfig getAppConfig() {
        String json = BaseApplication.get(KEY_ACC_CONFIG, "");
        // Parsing on each call returns a new object, so changes made to it are not saved; when
        // nothing is stored yet the answer is null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AppConfig.class);
    }

    public AccountInfo getAccount() {
        AppConfig config = getAppConfig();
        // Null both when no config was ever stored and when the stored one has no acc.
        return config == null ? null : config.acc;
    }

    /**
     * Asks the server to send an SMS code to the phone.
     */
    public void getVerifyCode(String phone, final Callback callback) {
        post(FvcRequestUtils.getVerifyCodeParams(phone), callback);
    }

    /**
     * Binds the phone to this device's user when the code is the one the server sent; the answer's
     * config becomes the account.
     */
    public void bindUserMobile(String phone, String code, final Callback callback) {
        post(FvcRequestUtils.getBindMobileParams(phone, code), callback);
    }

    private void post(Map<String, String> params, final Callback callback) {
        MyJSONObjectRequest request = new MyJSONObjectRequest(Request.Method.POST,
                FvcRequestUtils.URL_BASE_INFO, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only result 0 counts as success; a success without a config object still calls
                // onSuccess and leaves the stored config untouched.
                if (JSONUtil.getInt(jsonObject, "result") == 0) {
                    JSONObject config = JSONUtil.getJSON(jsonObject, "config");
                    if (config != null) {
                        updateAppConfig(config.toString());
                    }
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or parse failure reaches the caller the same way as a refusal by the
                // server, through onFail.
                callback.onFail();
            }
        });
        // The AccountMgr tag lets cancelPendingRequests drop these requests together.
        MyApplication.getInstance().addToRequestQueue(request, "AccountMgr");
    }

    public interface Callback {
        void onSuccess();

        void onFail();
    }
}
