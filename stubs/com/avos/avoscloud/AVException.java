package com.avos.avoscloud;

/**
 * Stand-in for LeanCloud's {@code AVException}: the error of a failed call.
 */
public class AVException extends Exception {
    public static final int OTHER_CAUSE = -1;

    /**
     * Stored, but this stub has no getCode to read it back, which LeanCloud's AVException has.
     */
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }
}
