/*
 * Download-type ad record with an int adv_id, package name, title, icon, download link,
 * description and an int[] statCtx. It is a plain holder: public fields with matching getters and
 * setters, no checks on any value, and a null array stays null.
 */
package com.evralix.sharearn.api.resp;

import java.util.Arrays;

public class TzAdDownload {
    public int adv_id;
    public String pkgName;
    public String advTitle;
    public String advIcon;
    public String downloadLink;
    public String advDesc;
    public int[] statCtx;

    public TzAdDownload() {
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

    public String getPkgName() {
        return pkgName;
    }

    public int[] getStatCtx() {
        return statCtx;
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

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStatCtx(int[] statCtx) {
        this.statCtx = statCtx;
    }

    /**
     * statCtx is printed element by element through Arrays.toString, which also handles a null
     * array by printing "null". The label for advDesc is spelled advDes.
     */
    @Override
    public String toString() {
        return "TzAdDownload{" +
                "adv_id=" + adv_id +
                ", pkgName='" + pkgName + '\'' +
                ", advTitle='" + advTitle + '\'' +
                ", advIcon='" + advIcon + '\'' +
                ", downloadLink='" + downloadLink + '\'' +
                ", advDes='" + advDesc + '\'' +
                ", statCtx=" + Arrays.toString(statCtx) +
                '}';
    }
}
