package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's {@code DownloadStatusListener}, called on the main thread.
 */
public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
