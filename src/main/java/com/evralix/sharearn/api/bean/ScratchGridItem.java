/*
 * Holder of one cell's key; the value is set by the constructor and only read afterwards.
 */
package com.evralix.sharearn.api.bean;

/**
 * One cell of a scratch card's symbol grid. Res is the symbol key that ScratchHelper maps to an
 * image; two cells with the same key show the same symbol.
 */
public class ScratchGridItem {

    private int _res = 0;

    public ScratchGridItem(int res) {
        _res = res;
    }

    public int getRes() {
        return _res;
    }
}
