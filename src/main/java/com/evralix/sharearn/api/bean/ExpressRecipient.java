/*
 * Holds the recipient fields that ApiRepository.submitOrder sends as name, mobile and address.
 */
package com.evralix.sharearn.api.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Who receives an exchanged good: name, mobile and postal address.
 */
public class ExpressRecipient implements Serializable {
    public String name;
    public String mobile;
    public String address;

    public ExpressRecipient(String name, String mobile, String address) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
    }

    /**
     * True only when all three fields are non-null and non-empty. Text made only of spaces still
     * counts as filled.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(address);
    }
}
