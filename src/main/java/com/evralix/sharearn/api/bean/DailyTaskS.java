/*
 * Plain record of a daily task's package, title, subtitle, icon URL and link, filled directly
 * through its public fields; toString prints it as JSON with the shared CommonUtil Gson.
 */
package com.evralix.sharearn.api.bean;

import com.evralix.sharearn.util.CommonUtil;

import java.io.Serializable;

public class DailyTaskS implements Serializable {

    public String pkg;
    public String title;
    public String subtitle;
    public String icon;
    public String url;

    @Override
    public String toString() {
        return CommonUtil.gson.toJson(this);
    }
}
