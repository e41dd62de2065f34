package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for ThinDownloadManager: downloads each request over HTTP on a worker thread into its
 * destination file (following redirects, retrying timeouts as its retry policy allows) and reports
 * progress, completion or failure on the main thread.
 */
public class ThinDownloadManager {
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES = 1005;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1006;

    private static final int MAX_REDIRECTS = 5;
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int add(final DownloadRequest request) {
        // A null request fails here with a NullPointerException from this line, while the
        // library's add throws IllegalArgumentException for a null request.
        request.downloadId = NEXT_ID.incrementAndGet();
        // Each request starts at once on a pooled thread. The library instead queues requests and
        // hands them to a fixed set of dispatcher threads in priority order.
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return request.downloadId;
    }

    private void download(DownloadRequest request) {
        String url = request.uri.toString();
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(request.retryPolicy.getCurrentTimeout());
                conn.setReadTimeout(request.retryPolicy.getCurrentTimeout());
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                    transfer(request, conn);
                    return;
                } else if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307) {
                    url = new URL(new URL(url), conn.getHeaderField("Location")).toString();
                    continue;
                }
                failed(request, ERROR_UNHANDLED_HTTP_CODE, "Unhandled HTTP response:" + code + " message:"
                        + conn.getResponseMessage());
                return;
            } catch (SocketTimeoutException e) {
                try {
                    request.retryPolicy.retry();
                    redirects--;
                } catch (RetryPolicy.RetryError retryError) {
                    failed(request, ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES,
                            "Connection time out after maximum retires attempted");
                    return;
                }
            } catch (IOException e) {
                failed(request, ERROR_HTTP_DATA_ERROR, "Trouble with low-level sockets: " + e.getMessage());
                return;
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        failed(request, ERROR_TOO_MANY_REDIRECTS, "Too many redirects, giving up");
    }

    private void transfer(final DownloadRequest request, HttpURLConnection conn) throws IOException {
        final long total = conn.getContentLength();
        File file = new File(request.destinationUri.getPath());
        OutputStream out;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            out = new FileOutputStream(file);
        } catch (IOException e) {
            failed(request, ERROR_FILE_ERROR, "Error in creating destination file: " + e.getMessage());
            return;
        }
        InputStream in = conn.getInputStream();
        try {
            byte[] buffer = new byte[4096];
            long done = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int progress = total > 0 ? (int) (done * 100 / total) : -1;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    final long doneBytes = done;
                    final int percent = progress;
                    post(request, new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onProgress(request.downloadId, total, doneBytes, percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
        post(request, new Runnable() {
            @Override
            public void run() {
                request.listener.onDownloadComplete(request.downloadId);
            }
        });
    }

    private void failed(final DownloadRequest request, final int code, final String message) {
        File file = request.destinationUri == null ? null : new File(request.destinationUri.getPath());
        if (file != null && file.exists()) file.delete();
        post(request, new Runnable() {
            @Override
            public void run() {
                request.listener.onDownloadFailed(request.downloadId, code, message);
            }
        });
    }

    private void post(DownloadRequest request, Runnable callback) {
        if (request.listener != null) mainHandler.post(callback);
    }
}
