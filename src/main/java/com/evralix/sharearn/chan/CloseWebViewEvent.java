/*
 * Carries no data; receivers react to its type alone.
 */
package com.evralix.sharearn.chan;

/**
 * Posted after a web page closed itself.
 */
public class CloseWebViewEvent {
    public CloseWebViewEvent() {
    }
}
