package com.evralix.sharearn.api.resp;

import java.io.Serializable;

/**
 * Groups one TzAdEventTrackingUrl per ad lifecycle event: exposure, click, start and finish of a
 * download, finished install, close, and the begin and end of video play. TzAdNative and
 * TzAdRewardVideo each carry one of these as eventTracking. Any event may be null when the source
 * gives none, and nothing here fills in defaults. Because the class is Serializable, Java
 * serialisation of a non-null field works only if TzAdEventTrackingUrl is serialisable too.
 */
public class TzAdEventTracking implements Serializable {
    public TzAdEventTrackingUrl exposure;
    public TzAdEventTrackingUrl click;
    public TzAdEventTrackingUrl startDownload;
    public TzAdEventTrackingUrl finishDownload;
    public TzAdEventTrackingUrl finishInstall;
    public TzAdEventTrackingUrl close;
    public TzAdEventTrackingUrl videoPlayBegin;
    public TzAdEventTrackingUrl videoPlayEnd;

    /**
     * Empty no-argument constructor; every event field starts null until set.
     */
    public TzAdEventTracking() {

    }

    public TzAdEventTrackingUrl getClick() {
        return click;
    }

    public TzAdEventTrackingUrl getClose() {
        return close;
    }

    public TzAdEventTrackingUrl getExposure() {
        return exposure;
    }

    public TzAdEventTrackingUrl getFinishDownload() {
        return finishDownload;
    }

    public TzAdEventTrackingUrl getFinishInstall() {
        return finishInstall;
    }

    public TzAdEventTrackingUrl getStartDownload() {
        return startDownload;
    }

    public TzAdEventTrackingUrl getVideoPlayBegin() {
        return videoPlayBegin;
    }

    public TzAdEventTrackingUrl getVideoPlayEnd() {
        return videoPlayEnd;
    }

    public void setClick(TzAdEventTrackingUrl click) {
        this.click = click;
    }

    public void setClose(TzAdEventTrackingUrl close) {
        this.close = close;
    }

    public void setExposure(TzAdEventTrackingUrl exposure) {
        this.exposure = exposure;
    }

    public void setFinishDownload(TzAdEventTrackingUrl finishDownload) {
        this.finishDownload = finishDownload;
    }

    public void setFinishInstall(TzAdEventTrackingUrl finishInstall) {
        this.finishInstall = finishInstall;
    }

    public void setStartDownload(TzAdEventTrackingUrl startDownload) {
        this.startDownload = startDownload;
    }

    public void setVideoPlayBegin(TzAdEventTrackingUrl videoPlayBegin) {
        this.videoPlayBegin = videoPlayBegin;
    }

    public void setVideoPlayEnd(TzAdEventTrackingUrl videoPlayEnd) {
        this.videoPlayEnd = videoPlayEnd;
    }

    /**
     * Each event is printed through TzAdEventTrackingUrl's own toString, and a missing event shows
     * as "null".
     */
    @Override
    public String toString() {
        return "TzAdEventTracking{" +
                "exposure=" + exposure +
                ", click=" + click +
                ", startDownload=" + startDownload +
                ", finishDownload=" + finishDownload +
                ", finishInstall=" + finishInstall +
                ", close=" + close +
                ", videoPlayBegin=" + videoPlayBegin +
                ", videoPlayEnd=" + videoPlayEnd +
                '}';
    }
}
