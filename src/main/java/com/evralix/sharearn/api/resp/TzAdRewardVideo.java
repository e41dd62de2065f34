/*
 * Rewarded-video ad record holding video and poster addresses, jump and download links, package
 * and display text, an int[] statCtx and a nested TzAdEventTracking. It is Serializable, and its
 * nested tracking type is Serializable as well, so the whole object can be passed as a
 * Serializable extra only if each TzAdEventTrackingUrl inside can be serialised too. Fields are
 * public and start at their defaults.
 */
package com.evralix.sharearn.api.resp;

import java.io.Serializable;
import java.util.Arrays;

public class TzAdRewardVideo implements Serializable {
    public int adv_id;
    public String pkgName;
    public String advIcon;
    public String advTitle;
    public String advDesc;
    public String downloadLink;
    public String jumpUrl;
    public String videoUrl;
    public String videoPoster;
    /**
     * The stat context as an int array; int arrays are serialisable on their own.
     */
    public int[] statCtx;
    /**
     * Video events such as videoPlayBegin and videoPlayEnd are read through this nested object and
     * may be null at either level.
     */
    public TzAdEventTracking eventTracking;

    public TzAdRewardVideo() {
    }

    public String getAdvDesc() {
        return advDesc;
    }

    public String getAdvIcon() {
        return advIcon;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public int getAdv_id() {
        return adv_id;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public TzAdEventTracking getEventTracking() {
        return eventTracking;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int[] getStatCtx() {
        return statCtx;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAdvDesc(String advDesc) {
        this.advDesc = advDesc;
    }

    public void setAdvIcon(String advIcon) {
        this.advIcon = advIcon;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setEventTracking(TzAdEventTracking eventTracking) {
        this.eventTracking = eventTracking;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStatCtx(int[] statCtx) {
        this.statCtx = statCtx;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The label reads TzRewardVideo. statCtx goes through Arrays.toString, and eventTracking is
     * expanded through its own toString.
     */
    @Override
    public String toString() {
        return "TzRewardVideo{" +
                "adv_id=" + adv_id +
                ", pkgName='" + pkgName + '\'' +
                ", advIcon='" + advIcon + '\'' +
                ", advTitle='" + advTitle + '\'' +
                ", advDesc='" + advDesc + '\'' +
                ", downloadLink='" + downloadLink + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoPoster='" + videoPoster + '\'' +
                ", statCtx=" + Arrays.toString(statCtx) +
                ", eventTracking=" + eventTracking +
                '}';
    }
}
