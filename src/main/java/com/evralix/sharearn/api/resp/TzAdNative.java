/*
 * Native ad record with display fields (icon, title, desc, image, videoUrl, btnText), install
 * fields (pkgName, downloadLink), an int[] statCtx and a nested TzAdEventTracking. Reading an
 * event from it needs two null checks, one for eventTracking and one for the chosen event. Apart
 * from toString, the class holds only getters and setters, and the no-argument constructor leaves
 * every field at its default.
 */
package com.evralix.sharearn.api.resp;

import java.util.Arrays;

public class TzAdNative {
    public int adv_id;
    public String icon;
    public String title;
    public String desc;
    public String pkgName;
    public String btnText;
    public String downloadLink;
    public String image;
    public String videoUrl;
    public int[] statCtx;
    /**
     * Nested per-event tracking; null when the record carries none.
     */
    public TzAdEventTracking eventTracking;

    public TzAdNative() {
    }

    public int getAdv_id() {
        return adv_id;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public TzAdEventTracking getEventTracking() {
        return eventTracking;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int[] getStatCtx() {
        return statCtx;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setEventTracking(TzAdEventTracking eventTracking) {
        this.eventTracking = eventTracking;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStatCtx(int[] statCtx) {
        this.statCtx = statCtx;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * statCtx is printed through Arrays.toString, and eventTracking through its own toString,
     * which in turn prints each event.
     */
    @Override
    public String toString() {
        return "TzAdNative{" +
                "adv_id=" + adv_id +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", btnText='" + btnText + '\'' +
                ", downloadLink='" + downloadLink + '\'' +
                ", image='" + image + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", statCtx=" + Arrays.toString(statCtx) +
                ", eventTracking=" + eventTracking +
                '}';
    }
}
