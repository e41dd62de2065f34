/*
 * Device-information payload that TzAdRequest serialises with Gson into its guidinfo pull
 * parameter; the public field names become the JSON keys. The constructor fixes plat at 2, product
 * at 13 and sdk at 26, and sets ua, mac, firmware, androidID and idfa to empty strings. Only imei
 * and oaid come from the caller. Getters and setters are plain field access, and androidID, idfa
 * and mac have no setter-side checks.
 */
package com.evralix.sharearn.api.bean;

public class TzGuidInfo {
    public int plat;
    public int product;
    public String imei;
    public int sdk;
    public String ua;
    public String mac;
    public String firmware;
    public String androidID;
    public String idfa;
    public String oaid;

    /**
     * sdk is the constant 26 and is not read from Build, so it does not track the running Android
     * version.
     */
    public TzGuidInfo(String imei, String oaid) {
        this.plat = 2;
        this.product = 13;
        this.sdk = 26;
        this.ua = "";
        this.mac = "";
        this.firmware = "";
        this.androidID = "";
        this.idfa = "";
        this.imei = imei;
        this.oaid = oaid;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getOaid() {
        return oaid;
    }

    public int getPlat() {
        return plat;
    }

    public int getProduct() {
        return product;
    }

    public int getSdk() {
        return sdk;
    }

    public String getUa() {
        return ua;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * Unlike the other string fields, imei is printed without quotes.
     */
    @Override
    public String toString() {
        return "TzGuidInfo{" +
                "plat=" + plat +
                ", product=" + product +
                ", imei=" + imei +
                ", sdk=" + sdk +
                ", ua='" + ua + '\'' +
                ", mac='" + mac + '\'' +
                ", firmware='" + firmware + '\'' +
                ", androidID='" + androidID + '\'' +
                ", idfa='" + idfa + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }
}
