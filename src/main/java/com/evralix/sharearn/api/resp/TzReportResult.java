/*
 * Gson target of reportAd's reply. code, msg and count keep 0 or null when absent, and toString
 * shows all three for logs.
 */
package com.evralix.sharearn.api.resp;

/**
 * Reply to an ad phase report: code 200 when the server counted it, and how many reports of this
 * phase it holds for the ad.
 */
public class TzReportResult {
    public int code;
    public String msg;
    public int count;

    @Override
    public String toString() {
        return "TzReportResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", count=" + count +
                '}';
    }
}
