/*
 * None of the three callbacks takes an argument.
 */
package com.evralix.sharearn.interf;

/**
 * The outcome of a WeChat sign-in, told to the screen that asked for it.
 */
public interface IWXAuthentication {

    void onSuccess();

    void onFailure();

    void onCancel();
}
