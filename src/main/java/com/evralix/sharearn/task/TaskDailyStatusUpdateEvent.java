/*
 * Marker type that carries no data: no fields, only a no-argument constructor.
 */
package com.evralix.sharearn.task;

public class TaskDailyStatusUpdateEvent {
    public TaskDailyStatusUpdateEvent() {
    }
}
