package com.tmsdk.module.ad;

/**
 * Stand-in for the TMSDK's {@code StyleAdEntity}: one ad's fields as the app reads them.
 */
public class StyleAdEntity {
    public enum AD_TYPE {APP, H5}

    public AD_TYPE mAdType;
    public String mPkgName;
    public String mDownloadUrl;
    public String mVideoUrl;
    public String mJumpUrl;
    public String mIconUrl;
    public String mMainTitle;
    public String mSubTitle;
    public String mBtnText;

    @Override
    public String toString() {
        return "StyleAdEntity{" + mAdType + ", " + mMainTitle + ", " + mPkgName + "}";
    }
}
