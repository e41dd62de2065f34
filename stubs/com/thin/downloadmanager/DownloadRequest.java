package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Stand-in for ThinDownloadManager's {@code DownloadRequest}: what to fetch, where to put it, and
 * whom to tell.
 */
public class DownloadRequest {
    public enum Priority {LOW, NORMAL, HIGH, IMMEDIATE}

    int downloadId;
    final Uri uri;
    Uri destinationUri;
    RetryPolicy retryPolicy = new DefaultRetryPolicy();
    Priority priority = Priority.NORMAL;
    Object downloadContext;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        if (uri == null) throw new NullPointerException();
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    /**
     * The priority is stored, but nothing in this stub reads it. The library's queue orders
     * requests by it.
     */
    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadContext(Object downloadContext) {
        this.downloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
