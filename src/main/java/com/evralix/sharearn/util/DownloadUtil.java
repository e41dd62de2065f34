/*
 * Streams an OkHttp response into the file at path on OkHttp's worker thread. Each time the whole
 * percent changes, it posts the progress to a main-thread Handler. When the body is fully written,
 * the file goes to ApplicationUtil.installApp and then onComplete runs; any failure ends in
 * onFailed. The listener is therefore always called on the main thread, first with progress values
 * and then with exactly one of onComplete or onFailed.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a path and offers it for install; progress (0-100), completion and failure
 * are reported on the main thread.
 */
public class DownloadUtil {

    public interface OwnDownloadListener {
        void onComplete();

        void onFailed();

        void onProgress(int progress);
    }

    /**
     * One client shared by all downloads, so they use the same connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void downloadFile(final Context context, String url, final String path, final OwnDownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                File file = new File(path);
                boolean done = false;
                // A non-2xx status or a missing body skips writing and ends in onFailed. In that
                // case an existing file at path is left untouched, because no stream is opened on
                // it.
                if (response.isSuccessful() && body != null) {
                    // This is -1 when the server sends no length, and then every progress value is
                    // 0.
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long read = 0;
                        int last = -1;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            read += n;
                            // The whole percent, computed in long so large sizes do not overflow.
                            // For example, 524288 bytes read of 2097152 gives 52428800 / 2097152 =
                            // 25.
                            final int progress = total > 0 ? (int) (read * 100 / total) : 0;
                            // Posts only when the percent changes, so there are at most 101
                            // progress posts however many chunks arrive, and only one when the
                            // length is unknown.
                            if (progress != last) {
                                last = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                        done = true;
                    } catch (IOException e) {
                        // Removes the partly written file so that no partial download stays at
                        // path.
                        file.delete();
                    }
                }
                // Closed on every path, including unsuccessful responses whose body was never
                // read.
                response.close();
                // Copied into a final local because the Runnable can capture only effectively
                // final values, and done is reassigned above.
                final boolean complete = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (complete) {
                            // The install is started before onComplete, and both run on the main
                            // thread.
                            ApplicationUtil.installApp(Uri.fromFile(file), context);
                            listener.onComplete();
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        });
    }
}
