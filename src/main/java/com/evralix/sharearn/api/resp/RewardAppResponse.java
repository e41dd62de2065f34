/*
 * Reply model adding a prize count and an AppConfig, both matched by their field names.
 */
package com.evralix.sharearn.api.resp;

import com.evralix.sharearn.acc.model.AppConfig;

public class RewardAppResponse extends BaseResponse {

    public int       prize;
    public AppConfig config;

}
