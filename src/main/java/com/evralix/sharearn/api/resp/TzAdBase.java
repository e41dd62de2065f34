/*
 * Generic envelope. Gson can fill data as T only when the callback names the full type, as
 * TzAdBase<TzAdCard>; otherwise data is left a generic map.
 */
package com.evralix.sharearn.api.resp;

/**
 * Envelope of an ad pull reply: code 200 means an ad is in data, whose shape depends on the ad type
 * asked for (TzAdCard, TzAdDownload, TzAdNative, TzAdRewardVideo).
 */
public class TzAdBase<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "TzAdBase{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
