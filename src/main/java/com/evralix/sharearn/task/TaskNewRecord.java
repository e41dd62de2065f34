/*
 * Gson model of one task record. Every task field comes from TaskNewInfo, and only status is read
 * here, from the JSON key status.
 */
package com.evralix.sharearn.task;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's own task records: the task as TaskNewInfo holds it, plus the review state of
 * the user's application (0 unknown, 1 under review, 2 rejected, 3 passed).
 */
public class TaskNewRecord extends TaskNewInfo {

    @SerializedName("status")
    private int status;

    public TaskNewRecord() {
    }

    /**
     * An alias that forwards to the parent's setPrizeNor.
     */
    public void setPrizeNormal(int prizeNormal) {
        setPrizeNor(prizeNormal);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
