package com.evralix.sharearn.api.event;

/**
 * 用户定位信息
 */
public class UserAreaEvent {
}
