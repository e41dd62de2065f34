package com.evralix.sharearn.acc.model;

import android.text.TextUtils;

import com.evralix.sharearn.base.BaseApplication;
import com.google.gson.Gson;

/**
 * Keeps the client config that the server returns after sign-in, and the account in it.
 */
public class AccountMgr {
    private static final String KEY_ACC_CONFIG = "key_acc_app_config";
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
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AppConfig.class);
    }

    public AccountInfo getAccount() {
        AppConfig config = getAppConfig();
        return config == null ? null : config.acc;
    }
}
