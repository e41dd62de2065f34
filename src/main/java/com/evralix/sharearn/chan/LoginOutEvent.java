/*
 * Empty event type with no fields; receivers react to its type alone.
 */
package com.evralix.sharearn.chan;

/**
 * 退出登录
 */
public class LoginOutEvent {
    public LoginOutEvent() {
    }
}
