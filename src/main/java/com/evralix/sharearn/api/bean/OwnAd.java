package com.evralix.sharearn.api.bean;

/**
 * The app's own ad ("ad_api" items): the same record as InappAd (id, icon, url, type; type 0 is an
 * APK download, 1 a web page).
 */
public class OwnAd extends InappAd {
}
