package com.sigmob.sdk.base.common.util;

/**
 * Stand-in for the Sigmob SDK's private {@code Checks}, which the in-tree Sigmob helpers call:
 * argument checks that throw.
 */
public class Checks {
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
