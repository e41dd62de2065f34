package com.evralix.sharearn.api.event;

/**
 * 活跃统计
 */
public class UserActiveEvent {
}
