/*
 * Event carrying a login outcome, which is one of the three constants, and a message that holds
 * the auth code on success.
 */
package com.evralix.sharearn.wxapi;

public class WechatLoginEvent {
	
	public static final int LOGIN_OK = 0;
	public static final int LOGIN_FAILURE = 1;
	public static final int LOGIN_CANCEL = 2;

	public int err;

	public String msg;

	public WechatLoginEvent(int err, String msg) {
		this.err = err;
		this.msg = msg;
	}
}
