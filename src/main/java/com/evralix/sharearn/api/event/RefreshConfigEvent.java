/*
 * Fieldless event class; subscribers can tell it apart only by its type.
 */
package com.evralix.sharearn.api.event;

public class RefreshConfigEvent {
    //主动刷新config
}
