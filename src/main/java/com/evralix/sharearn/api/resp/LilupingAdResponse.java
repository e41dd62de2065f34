/*
 * Standalone, serializable model for a LilupingAd list reply with its own code and msg fields.
 */
package com.evralix.sharearn.api.resp;

import com.evralix.sharearn.api.bean.LilupingAd;

import java.io.Serializable;
import java.util.List;

/**
 * Does not extend BaseResponse, so code here is read only from the key "code".
 */
public class LilupingAdResponse implements Serializable {

    public int            code;
    public List<LilupingAd> ads;
    public String         msg;

}
