package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's {@code RetryPolicy}: timeout and retries of a download.
 */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Counts one more try; throws when no try is left. */
    void retry() throws RetryError;

    class RetryError extends Exception {
        public RetryError() {
            super("Maximum retry exceeded");
        }
    }
}
