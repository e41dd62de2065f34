/*
 * Card-style ad record whose public field names, including adv_id and match_img, match the keys it
 * is filled from. Apart from toString, it holds only getters and setters. Its adv_id is an int and
 * its statCtx an int[], the same shape that the report constructor of TzAdRequest takes as a
 * string id and an array.
 */
package com.evralix.sharearn.api.resp;

public class TzAdCard {
    public int adv_id;
    public String img;
    public String title;
    public String appName;
    public String btnText;
    public String jumpUrl;
    public String downloadLink;
    public int[] statCtx;
    public String match_img;

    public TzAdCard() {
    }

    public int getAdv_id() {
        return adv_id;
    }

    public String getAppName() {
        return appName;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getImg() {
        return img;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMatch_img() {
        return match_img;
    }

    public int[] getStatCtx() {
        return statCtx;
    }

    public String getTitle() {
        return title;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMatch_img(String match_img) {
        this.match_img = match_img;
    }

    public void setStatCtx(int[] statCtx) {
        this.statCtx = statCtx;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The label reads TzCardAd. statCtx is concatenated directly, so it prints the array's
     * identity string, not its elements, unlike the Arrays.toString used in TzAdDownload and
     * TzAdNative.
     */
    @Override
    public String toString() {
        return "TzCardAd{" +
                "adv_id=" + adv_id +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", appName='" + appName + '\'' +
                ", btnText='" + btnText + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", downloadLink='" + downloadLink + '\'' +
                ", statCtx='" + statCtx + '\'' +
                ", match_img='" + match_img + '\'' +
                '}';
    }
}
