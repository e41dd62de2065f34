/*
 * Immutable; all three values are set only by the constructor. For example, an mAmount of 150 is
 * 1.50.
 */
package com.evralix.sharearn.model;

/**
 * One transfer to the WeChat wallet: amount in cents, status (0 under review, 1 transferred) and
 * time in milliseconds.
 */
public class TransferRecordBean {
    private int mAmount;
    private int mStatus;
    private long mTime;

    public TransferRecordBean(int mAmount, int mStatus, long mTime) {
        this.mAmount = mAmount;
        this.mStatus = mStatus;
        this.mTime = mTime;
    }

    public int getmAmount() {
        return mAmount;
    }

    public int getmStatus() {
        return mStatus;
    }

    public long getmTime() {
        return mTime;
    }
}
