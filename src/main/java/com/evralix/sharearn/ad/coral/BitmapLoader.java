/*
 * Fetches an image over HTTP on a new thread for each call and passes the decoded Bitmap to the
 * callback on that same background thread, so any UI work in the callback must be posted to the
 * main thread by the caller.
 */
package com.evralix.sharearn.ad.coral;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

    public static void load(final String url, final BitmapCallback callback) {
        new Thread() {
            @Override
            public void run() {
                loadAsync(url, callback);
            }
        }.start();
    }

    /**
     * Any failure, such as a bad URL, a network error or data that cannot be decoded, is only
     * printed. The callback is skipped in that case, and also when decoding returns null.
     */
    private static void loadAsync(String url, BitmapCallback callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            connection.disconnect();
            if (bitmap != null && callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
