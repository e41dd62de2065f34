package com.evralix.sharearn.ad.coral;

import android.graphics.Bitmap;

public class BitmapLoader {

    public static void load(final String url, final BitmapCallback callback) {
        new Thread() {
            @Override
            public void run() {
                loadAsync(url, callback);
            }
        }.start();
    }

    private static void loadAsync(String url, BitmapCallback callback) {

    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
