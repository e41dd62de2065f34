/*
 * Plain holder of a result code and a message, with public, mutable fields.
 */
package com.evralix.sharearn.chan;

/**
 * Posted after a phone number was bound: err 0 is success, msg carries any message.
 */
public class PhoneLoginEvent {

    public int err;

    public String msg;

    public PhoneLoginEvent(int err, String msg) {
        this.err = err;
        this.msg = msg;
    }
}
