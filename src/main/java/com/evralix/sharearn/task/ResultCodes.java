/*
 * Declares four public int constants, each set to the number in its name.
 */
package com.evralix.sharearn.task;

public class ResultCodes {
    public static final int RESULT_102 = 102;
    public static final int RESULT_103 = 103;
    public static final int RESULT_104 = 104;
    public static final int RESULT_105 = 105;
}
