/*
 * Reply model that adds a GlobalConfig, matched to the JSON key "config" by its field name.
 */
package com.evralix.sharearn.api.resp;

import com.evralix.sharearn.api.bean.GlobalConfig;

public class GlobalConfigResponse extends BaseResponse {

    public GlobalConfig config;

}
