package com.tmsdk.module.coin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TMSDK's {@code CoinTaskType}: a task type and its coin tasks.
 */
public class CoinTaskType {
    public int task_type;
    public List<CoinTask> coinTasks = new ArrayList<>();
}
