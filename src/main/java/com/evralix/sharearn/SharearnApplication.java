/*
 * Extends the news/task application with an image loader that reuses its Volley request queue.
 * getSharedPreferences hands out the same preferences as MyApplication.getPreferences.
 */
package com.evralix.sharearn;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.evralix.sharearn.base.BaseApplication;

/**
 * The share/shake version's view of the application: its preferences and Volley image loader.
 */
public class SharearnApplication extends MyApplication {
    private ImageLoader imageLoader;

    public static SharearnApplication getInstance() {
        return (SharearnApplication) BaseApplication.getInstance();
    }

    /**
     * A no-argument overload, separate from Context.getSharedPreferences(String, int).
     */
    public SharedPreferences getSharedPreferences() {
        return prefs();
    }

    public ImageLoader getVolleyImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // An LruCache counts entries unless sizeOf is overridden, so this holds up to 20
                // bitmaps whatever their byte size, evicting the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
