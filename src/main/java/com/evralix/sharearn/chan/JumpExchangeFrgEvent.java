/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.evralix.sharearn.chan;

public class JumpExchangeFrgEvent {

    public JumpExchangeFrgEvent() {
    }
}
