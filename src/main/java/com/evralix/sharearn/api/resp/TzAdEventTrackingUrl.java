/*
 * Gson holder of one event's URL list. Gson fills urls with an ArrayList, which serializes along
 * with this object; toString prints the list for logs.
 */
package com.evralix.sharearn.api.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The tracking URLs of one ad event. It is Serializable because TzAdRewardVideo travels as an
 * Intent extra with its TzAdEventTracking.
 */
public class TzAdEventTrackingUrl implements Serializable {
    public List<String> urls;

    @Override
    public String toString() {
        return "TzAdEventTrackingUrl{" +
                "urls=" + urls +
                '}';
    }
}
