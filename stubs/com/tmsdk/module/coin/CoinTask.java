package com.tmsdk.module.coin;

/**
 * Stand-in for the TMSDK's {@code CoinTask}: one coin task of a task type.
 */
public class CoinTask {
    public int task_type;

    @Override
    public String toString() {
        return "CoinTask{type=" + task_type + "}";
    }
}
