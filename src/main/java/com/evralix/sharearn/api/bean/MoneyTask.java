/*
 * Describes a money task of kind GGK or GAME, mapping the kind to a bundled icon and a fixed
 * title.
 */
package com.evralix.sharearn.api.bean;

import com.evralix.sharearn.R;

import java.io.Serializable;

public class MoneyTask implements Serializable {

    public enum TASK_TYPE {
        GGK, GAME
    }

    private TASK_TYPE type;

    public MoneyTask(TASK_TYPE type) {
        this.type = type;
    }

    public int getIcon() {
        switch (type) {
            case GGK:
                return R.drawable.ic_task_ggk;
            case GAME:
                return R.drawable.ic_task_game;
            // Not reached for the two enum values; it returns the GGK icon as well.
            default:
                return R.drawable.ic_task_ggk;
        }
    }


    /**
     * Each of the two kinds has a case, so the empty start value is replaced.
     */
    public String getTitle() {
        String title = "";
        switch (type) {
            case GGK:
                title = "刮卡片 赢现金";
                break;
            case GAME:
                title = "玩游戏 赚金币";
                break;
        }

        return title;
    }


    public TASK_TYPE getType() {
        return type;
    }
}
