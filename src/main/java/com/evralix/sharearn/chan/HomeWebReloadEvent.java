/*
 * Empty marker class; an instance carries no data beyond its type.
 */
package com.evralix.sharearn.chan;

public class HomeWebReloadEvent {
    public HomeWebReloadEvent() {
    }
}
