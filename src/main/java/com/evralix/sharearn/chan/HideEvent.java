/*
 * Carries no data: receiving it is the whole signal.
 */
package com.evralix.sharearn.chan;

/**
 * Posted when this build is under review, so screens hide their sign-in and help entries.
 */
public class HideEvent {
    public HideEvent() {
    }
}
