/*
 * Serializable ad record with ad text, image and video links, and URL lists for the click, start,
 * over, view and download or install stages; Gson fills the fields by their own names.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class LilupingAd implements Serializable {

    public int adtype;
    public String deeplink;
    public String landingPageUrl;
    public String title;
    public String info;
    public String startdownUrls;
    public String finishdownUrls;
    public String startinstallUrls;
    public String finishinstallUrls;
    public String[] iconUrl;
    public String[] clickUrls;
    public String[] startUrls;
    public String[] overUrls;
    public String[] imgurls;
    public String[] imgurls1;
    public String videoUrl;
    public int materialType;
    public String [] viewUrls;

    @Override
    public String toString() {
        // A new Gson is built on every call, and by default Gson leaves out null fields from the
        // JSON it writes.
        Gson gson=new Gson();

        return   gson.toJson(this);
    }
}
