/*
 * Describes a time-limited task of kind DOWNLOAD, NOVEL, JIEQIAN or SDW and maps that kind to
 * fixed display text, a bundled icon and a coin bonus. Every getter switches on the kind set in
 * the constructor.
 */
package com.evralix.sharearn.api.bean;

import com.evralix.sharearn.R;

import java.io.Serializable;

public class TimeLimitedTask implements Serializable {

    public enum TASK_TYPE {
        DOWNLOAD, NOVEL, JIEQIAN, SDW
    }

    private TASK_TYPE type;

    public TimeLimitedTask(TASK_TYPE type) {
        this.type = type;
    }

    /**
     * Returns 1000 unless overridden: DOWNLOAD and NOVEL give 2000, so JIEQIAN and SDW keep 1000.
     */
    public int getBonus() {
        int bonus = 1000;
        switch (type) {
            case DOWNLOAD:
                bonus = 2000;
                break;
            case NOVEL:
                bonus = 2000;
                break;
        }
        return bonus;
    }

    /**
     * Every current kind has its own description, so the empty start value is always replaced.
     */
    public String getDesc() {
        String desc = "";
        switch (type) {
            case DOWNLOAD:
                desc = "下载安装试玩奖励3倍幸运币";
                break;
            case NOVEL:
                desc = "海量小说免费让你看个够";
                break;
            case JIEQIAN:
                desc = "2～100万最快当天放款";
                break;
            case SDW:
                desc = "热门网游 争斗一触即发";
                break;
        }

        return desc;
    }

    public int getIcon() {
        switch (type) {
            case DOWNLOAD:
                return R.drawable.ic_task_zhugong;
            case NOVEL:
                return R.drawable.ic_task_novel;
            case JIEQIAN:
                return R.drawable.ic_task_jieqian;
            case SDW:
                return R.drawable.ic_task_sdw;
            default:
                // Not reached by the four current kinds.
                return R.drawable.ic_task_iad1;
        }
    }

    /**
     * Titles follow the same one-case-per-kind pattern as getDesc.
     */
    public String getTitle() {
        String title = "";
        switch (type) {
            case DOWNLOAD:
                title = "主公别动我";
                break;
            case NOVEL:
                title = "免费看小说赚金币";
                break;
            case JIEQIAN:
                title = "无抵押信用借款";
                break;
            case SDW:
                title = "闪电玩热门网游";
                break;
        }

        return title;
    }


    public TASK_TYPE getType() {
        return type;
    }
}
