/*
 * Holds no fields or logic; an instance carries meaning only through its type.
 */
package com.evralix.sharearn.chan;

public class VipPaySuccessEvent {
    public VipPaySuccessEvent() {
    }
}
