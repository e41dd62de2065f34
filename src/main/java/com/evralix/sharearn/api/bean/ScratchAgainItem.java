/*
 * Holds the kind (TYPE_CASH or TYPE_GOLD) and amount of one extra scratch reward; both are set in
 * the constructor, which overrides the GOLD default.
 */
package com.evralix.sharearn.api.bean;

public class ScratchAgainItem {

    public static int TYPE_CASH = 241;
    public static int TYPE_GOLD = 242;

    private int _type = TYPE_GOLD;

    private int _bonus = 0;

    public ScratchAgainItem(int type, int bonus) {
        _type = type;
        _bonus = bonus;
    }

    public int getBonus() {
        return _bonus;
    }

    public int getType() {
        return _type;
    }
}
