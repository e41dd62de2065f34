/*
 * Wraps a raw task record (DailyTaskS) together with a task kind. The constructor copies the
 * record's package, title, subtitle, icon URL and link. The getters then answer display questions.
 * Title and subtitle fall back to fixed per-kind text when the copied value is empty, while the
 * bonus and the bundled drawable icon depend on the kind alone.
 */
package com.evralix.sharearn.api.bean;

import com.evralix.sharearn.R;

import java.io.Serializable;

public class DailyTask implements Serializable {

    /**
     * One tag string per TASK_TYPE value.
     */
    public static String TAG_APP = "DAILY_TASK_APP";
    public static String TAG_H5 = "DAILY_TASK_H5";
    public static String TAG_IAD = "DAILY_TASK_IAD";
    public static String TAG_STORE = "DAILY_TASK_STORE";

    public String getPkg() {
        return pkg;
    }

    private String pkg;

    public enum TASK_TYPE {
        STORE, APP, H5, IAD
    }

    private TASK_TYPE type;

    private String title;
    private String subtitle;

    private String url;
    private String icon;


    /**
     * Copies each field out of dailyTaskS, so later reassignment of that record's fields does not
     * show here; dailyTaskS must be non-null.
     */
    public DailyTask(TASK_TYPE type, DailyTaskS dailyTaskS) {
        this.type = type;

        this.pkg = dailyTaskS.pkg;
        this.title = dailyTaskS.title;
        this.subtitle = dailyTaskS.subtitle;
        this.icon = dailyTaskS.icon;
        this.url = dailyTaskS.url;
    }

    /**
     * Fallback used by getTitle when the copied title is empty; each kind has its own fixed text.
     */
    private String getDefaultTitle() {
        String title = "";
        switch (type) {
            case STORE:
                title = "今日爆款推荐";
                break;
            case H5:
                title = "看小说";
                break;
            case APP:
                title = "钓鱼大战";
                break;
            case IAD:
                title = "现金红包免费拿";
                break;
        }

        return title;
    }

    /**
     * Starts at 1000 and is overridden for STORE and H5 (2000) and APP (3000), so IAD keeps 1000.
     */
    public int getBonus() {
        int bonus = 1000;
        switch (type) {
            case STORE:
                bonus = 2000;
                break;
            case H5:
                bonus = 2000;
                break;
            case APP:
                bonus = 3000;
                break;
        }
        return bonus;
    }

    public String getDefaultSubtitle() {
        String desc = "";
        switch (type) {
            case STORE:
                desc = "全网最低价 正品保证 限时秒杀";
                break;
            case H5:
                desc = "看小说哈哈哈啊";
                break;
            case APP:
                desc = "看视频轻松赚金币 还能金币翻翻";
                break;
            case IAD:
                desc = "限时速来 不要错过";
                break;
        }

        return desc;
    }

    /**
     * Picks a bundled drawable by kind, with IAD taking the default branch; the downloaded icon
     * URL is kept apart in getIconUrl.
     */
    public int getIcon() {
        switch (type) {
            case STORE:
                return R.drawable.ic_task_pdd;
            case H5:
                return R.drawable.ic_task_novel;
            case APP:
                return R.drawable.ic_task_download;
            default:
                return R.drawable.ic_task_iad1;
        }
    }

    public String getIconUrl() {
        return icon;
    }

    /**
     * An empty copied subtitle means the per-kind default is used; the copied value must be
     * non-null because equals is called on it.
     */
    public String getSubtitle() {
        return !subtitle.equals("") ? subtitle : getDefaultSubtitle();
    }

    /**
     * Same empty-means-default rule as getSubtitle, using getDefaultTitle.
     */
    public String getTitle() {
        return !title.equals("") ? title : getDefaultTitle();
    }


    public TASK_TYPE getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }

}
