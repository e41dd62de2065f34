package com.evralix.sharearn.acc.model;

/**
 * The signed-in user as the client config's user_info carries it: the same record as UserInfo.
 */
public class AccountInfo extends UserInfo {
}
