/*
 * Holds the identifiers for an ad request and turns them into string maps for two calls: pulling
 * ads through buildPullParams and reporting an ad phase through buildReportParams. Both
 * constructors fill imei, oaid and guid from one device identifier, chosen by Android version, so
 * all three hold the same value until a setter changes one of them. The pull map reads type, which
 * only the first constructor sets. The report map reads adId, phase and statCtx, which only the
 * second constructor sets. Build each object with the constructor that matches the map you will
 * ask for.
 */
package com.evralix.sharearn.api.bean;

import android.os.Build;

import com.google.gson.Gson;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.util.DensityUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields that a constructor does not set stay null, and HashMap accepts null values, so they reach
 * the parameter maps as null.
 */
public class TzAdRequest {
    private String type;
    private String mid;
    private String imei;
    private String guid;
    private String account;

    private String adId;
    private String phase;
    private int[] statCtx;
    private String oaid;

    public TzAdRequest(String type, String mid, String account) {
        this.imei = "";
        this.oaid = "";
        this.type = type;
        this.mid = mid;
        this.account = account;

        // On API level 29 (Q) and above, the identifier is the OAID already stored in
        // SEApplication. Below that, DensityUtil supplies a device id, and it is written back
        // through setOaid so that later getOaid calls return it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.oaid = SEApplication.getOaid();
            this.imei = this.oaid;
            this.guid = this.oaid;
        } else {
            this.imei = DensityUtil.getDeviceId(SEApplication.getAppContext());
            this.oaid = this.imei;
            this.guid = this.oaid;
            SEApplication.setOaid(this.oaid);
        }
    }

    /**
     * Report-side constructor; type is left null here, so a buildPullParams call on this object
     * would send adv_type as null.
     */
    public TzAdRequest(String adId, String phase, String mid, int[] statCtx, String account) {
        this.imei = "";
        this.oaid = "";
        this.adId = adId;
        this.phase = phase;
        this.mid = mid;
        this.statCtx = statCtx;
        this.account = account;

        // Same identifier choice as the pull constructor; the branch is repeated line for line, so
        // a change to one must be copied to the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.oaid = SEApplication.getOaid();
            this.imei = this.oaid;
            this.guid = this.oaid;
        } else {
            this.imei = DensityUtil.getDeviceId(SEApplication.getAppContext());
            this.oaid = this.imei;
            this.guid = this.oaid;
            SEApplication.setOaid(this.oaid);
        }
    }

    /**
     * Builds the pull parameters. The three login_ keys are always sent as empty strings. guidinfo
     * is the Gson JSON of a TzGuidInfo made from imei and oaid, so it also carries that class's
     * fixed plat, product and sdk values.
     */
    public Map<String, String> buildPullParams() {
        Map<String, String> params = new HashMap<>();
        params.put("adv_type", type);
        params.put("mid", mid);
        params.put("imei", imei);
        params.put("guid", guid);
        params.put("account_id", account);
        params.put("login_type", "");
        params.put("login_openid", "");
        params.put("login_appid", "");
        params.put("guidinfo", new Gson().toJson(new TzGuidInfo(imei, oaid)));
        return params;
    }

    /**
     * Builds the report parameters. statCtx goes through Arrays.toString, so {3, 7} becomes "[3,
     * 7]" and a null array becomes the string "null".
     */
    public Map<String, String> buildReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("adv_id", adId);
        params.put("mid", mid);
        params.put("imei", imei);
        params.put("guid", guid);
        params.put("account_id", account);
        params.put("phase", phase);
        params.put("statCtx", Arrays.toString(statCtx));
        return params;
    }

    public String getAccount() {
        return account;
    }

    public String getAdId() {
        return adId;
    }

    public String getGuid() {
        return guid;
    }

    public String getImei() {
        return imei;
    }

    public String getMid() {
        return mid;
    }

    public String getPhase() {
        return phase;
    }

    public int[] getStatCtx() {
        return statCtx;
    }

    public String getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setStatCtx(int[] statCtx) {
        this.statCtx = statCtx;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only type, mid, imei, guid and account; adId, phase, statCtx and oaid are left out.
     */
    @Override
    public String toString() {
        return "TzAdRequest{" +
                "type='" + type + '\'' +
                ", mid='" + mid + '\'' +
                ", imei='" + imei + '\'' +
                ", guid='" + guid + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
