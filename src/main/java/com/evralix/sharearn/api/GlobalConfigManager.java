/*
 * Lazily created singleton that persists a GlobalConfig and an AppConfig as JSON strings through
 * BaseApplication.set and get. The cache methods serialize with GsonUtil. The getters re-read and
 * re-parse the stored string on every call and keep the result in a field, so each read reflects
 * the latest cached value.
 */
package com.evralix.sharearn.api;

import com.evralix.sharearn.api.bean.AppConfig;
import com.evralix.sharearn.api.bean.ExchangeConfig;
import com.evralix.sharearn.api.bean.GlobalConfig;
import com.evralix.sharearn.api.bean.UserInfo;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.GsonUtil;

public class GlobalConfigManager {

    private static final String KEY_G_CONFIG = "key_global_config";

    private static final String KEY_APP_CONFIG = "key_app_config";
    private static final String KEY_SYS_CONFIG = "key_sys_config";

    private static GlobalConfigManager _INSTANCE;

    private GlobalConfig mGlobalConfig;

    private AppConfig mAppConfig;

    private GlobalConfigManager() {

    }

    public static GlobalConfigManager getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new GlobalConfigManager();
        }
        return _INSTANCE;
    }

    /**
     * Overwrites any earlier global config stored under the same key.
     */
    public void cache(GlobalConfig config){
        BaseApplication.set(KEY_G_CONFIG, GsonUtil.toJson(config));
    }


    /**
     * An empty stored string means nothing is cached. The field then keeps its last parsed value,
     * which is null until a parse succeeds.
     */
    private void loadGlobalConfig(){
        String strGlobal = BaseApplication.get(KEY_G_CONFIG,"");

        if (!strGlobal.equals("")){
            mGlobalConfig = GsonUtil.fromJson(strGlobal,GlobalConfig.class);
        }
    }

    /**
     * Returns null when no global config has been cached yet; otherwise it delegates to the parsed
     * config's getUser.
     */
    public UserInfo getUser(){
        loadGlobalConfig();
        if (mGlobalConfig != null){
            return mGlobalConfig.getUser();
        }
        return null;
    }


    public ExchangeConfig getExchangeConfig(){
        loadGlobalConfig();
        if (mGlobalConfig != null){
            return mGlobalConfig.getExchange();
        }
        return null;
    }

    /**
     * Reads KEY_SYS_CONFIG, the same key cacheAppConfig writes, so the two stay paired.
     */
    private void loadAppConfig(){
        String strGlobal = BaseApplication.get(KEY_SYS_CONFIG,"");

        if (!strGlobal.equals("")){
            mAppConfig = GsonUtil.fromJson(strGlobal,AppConfig.class);
        }
    }

    public void cacheAppConfig(AppConfig config){
        BaseApplication.set(KEY_SYS_CONFIG, GsonUtil.toJson(config));
    }

    /**
     * Returns null until cacheAppConfig has stored something.
     */
    public AppConfig getAppConfig(){
        loadAppConfig();
        return mAppConfig;
    }

}
