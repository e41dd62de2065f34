/*
 * Gson-filled record of the store list. Being Serializable, it can travel between screens in an
 * Intent or Bundle.
 */
package com.evralix.sharearn.api.bean;

import java.io.Serializable;

/**
 * A good of the gold store. Prices are in gold; priceExpress, the freight, is in fen.
 */
public class ExchangeGood implements Serializable {
    /**
     * The type value of a virtual good; other values are not named here.
     */
    public static final int TYPE_VIRTUAL = 1;

    public int id;
    public int type;
    public String name;
    public String summary;
    public String detail;
    public String coverUrl;
    public String coverUrlBig;
    public int price;
    public int priceExpress;
}
