/*
 * Fieldless event class that carries no data; its type alone is the signal.
 */
package com.evralix.sharearn.api.event;

public class UserInfoEvent {
    //更新个人信息
}
