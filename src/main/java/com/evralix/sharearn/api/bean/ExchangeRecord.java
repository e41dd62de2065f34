/*
 * One Gson record is used for two reply shapes. Only the fields of one group are filled, and the
 * others keep their defaults of null or 0.
 */
package com.evralix.sharearn.api.bean;

import java.io.Serializable;

/**
 * One exchange: an order of the gold store (product; status 0 waiting, 1 shipped; expressInfo
 * "company-number"), or a cash-out shown in the live list (head, nick, money in fen, time).
 */
public class ExchangeRecord implements Serializable {
    public ExchangeGood product;
    public int status;
    public String expressInfo;
    public String createdTime;

    public String head;
    public String nick;
    public int money;
    public String time;
}
