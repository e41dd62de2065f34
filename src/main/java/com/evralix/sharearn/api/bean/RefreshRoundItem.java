/*
 * Describes one of six daily refresh rounds, each starting at a fixed hour (0, 8, 10, 12, 15, 20).
 * It gives the round's start-time label, its refresh-count label and whether it is the next round
 * to come. The next-round test runs once in the constructor against the current hour, so an item
 * does not update as time passes.
 */
package com.evralix.sharearn.api.bean;

import java.util.Calendar;

public class RefreshRoundItem {

    /**
     * Each ROUND_n pairs with ROUND_n_HOUR; getTime repeats these hours as text, so both must
     * change together.
     */
    public static final int ROUND_0 = 0;
    public static final int ROUND_0_HOUR = 0;
    public static final int ROUND_1 = 1;
    public static final int ROUND_1_HOUR = 8;
    public static final int ROUND_2 = 2;
    public static final int ROUND_2_HOUR = 10;
    public static final int ROUND_3 = 3;
    public static final int ROUND_3_HOUR = 12;
    public static final int ROUND_4 = 4;
    public static final int ROUND_4_HOUR = 15;
    public static final int ROUND_5 = 5;
    public static final int ROUND_5_HOUR = 20;
    private int _round = 0;
    private boolean isNext = false;

    public RefreshRoundItem(int round) {
        _round = round;

        // Round n is next when the hour lies in [start of round n-1, start of round n). At 09:30,
        // hh is 9, which falls in [8, 10), so round 2 is next. Round 0 never is, and from 20:00 to
        // midnight no round is.
        int hh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if ((this._round == RefreshRoundItem.ROUND_1 && hh >= RefreshRoundItem.ROUND_0_HOUR && hh < RefreshRoundItem.ROUND_1_HOUR) ||
                (this._round == RefreshRoundItem.ROUND_2 && RefreshRoundItem.ROUND_1_HOUR <= hh && hh < RefreshRoundItem.ROUND_2_HOUR) ||
                (this._round == RefreshRoundItem.ROUND_3 && RefreshRoundItem.ROUND_2_HOUR <= hh && hh < RefreshRoundItem.ROUND_3_HOUR) ||
                (this._round == RefreshRoundItem.ROUND_4 && RefreshRoundItem.ROUND_3_HOUR <= hh && hh < RefreshRoundItem.ROUND_4_HOUR) ||
                (this._round == RefreshRoundItem.ROUND_5 && RefreshRoundItem.ROUND_4_HOUR <= hh && hh < RefreshRoundItem.ROUND_5_HOUR)) {
            isNext = true;
        }
    }

    /**
     * Rounds 0, 3 and 5 get the label with 12, the others the label with 10.
     */
    public String getDesc() {
        return this._round == RefreshRoundItem.ROUND_0 || this._round == RefreshRoundItem.ROUND_3 || this._round == RefreshRoundItem.ROUND_5 ? "刷新12张" : "刷新10张";
    }

    /**
     * Round numbers without a case, such as ROUND_0, keep 00:00.
     */
    public String getTime() {
        String desc = "00:00";
        switch (this._round) {
            case RefreshRoundItem.ROUND_1:
                desc = "08:00";
                break;
            case RefreshRoundItem.ROUND_2:
                desc = "10:00";
                break;
            case RefreshRoundItem.ROUND_3:
                desc = "12:00";
                break;
            case RefreshRoundItem.ROUND_4:
                desc = "15:00";
                break;
            case RefreshRoundItem.ROUND_5:
                desc = "20:00";
                break;
        }

        return desc;
    }

    public boolean isNext() {
        return isNext;
    }
}
