package com.tmsdk.module.coin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the TMSDK's coin-task manager. The SDK keeps the day's coin tasks on its own
 * servers; the stand-in keeps them in memory: each task type (102 sign, 103 app download, 104
 * video, 105 game download) has TASKS_PER_DAY tasks a day, and a submitted task is used up.
 */
public class CoinManager {
    static final int[] TASK_TYPES = {102, 103, 104, 105};
    static final int TASKS_PER_DAY = 3;

    private final Map<Integer, Integer> submitted = new HashMap<>();
    private String day = "";

    private synchronized void rollDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            submitted.clear();
        }
    }

    /** The task types with the tasks still open today. */
    public synchronized List<CoinTaskType> getTaskTypes() {
        rollDay();
        List<CoinTaskType> types = new ArrayList<>();
        for (int type : TASK_TYPES) {
            CoinTaskType taskType = new CoinTaskType();
            taskType.task_type = type;
            int open = TASKS_PER_DAY - (submitted.containsKey(type) ? submitted.get(type) : 0);
            for (int i = 0; i < open; i++) {
                CoinTask task = new CoinTask();
                task.task_type = type;
                taskType.coinTasks.add(task);
            }
            types.add(taskType);
        }
        return types;
    }

    /** Uses up one open task of the task's type: false when none is left today. */
    public synchronized boolean submitTask(CoinTask task) {
        rollDay();
        if (task == null) {
            return false;
        }
        int done = submitted.containsKey(task.task_type) ? submitted.get(task.task_type) : 0;
        if (done >= TASKS_PER_DAY) {
            return false;
        }
        submitted.put(task.task_type, done + 1);
        return true;
    }
}
