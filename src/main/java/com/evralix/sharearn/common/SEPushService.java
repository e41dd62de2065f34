/*
 * Subclasses the push SDK's PushService with no added behavior, inheriting all of it.
 */
package com.evralix.sharearn.common;

import com.igexin.sdk.PushService;

public class SEPushService extends PushService {
}
