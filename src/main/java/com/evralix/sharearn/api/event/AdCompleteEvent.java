package com.evralix.sharearn.api.event;

/**
 * 广告完成
 */
public class AdCompleteEvent {
}
