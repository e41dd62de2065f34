/*
 * An immutable id and name pair, set only by the constructor.
 */
package com.evralix.sharearn.model;

/**
 * One share-task category of the config: its id (sent as category_id) and its tab name.
 */
public class TaskCategory {
    private int mId;
    private String mName;

    public TaskCategory(int mId, String mName) {
        this.mId = mId;
        this.mName = mName;
    }

    public int getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }
}
