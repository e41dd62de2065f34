package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Getui push's {@code PushService}, which the app subclasses. Getui's service keeps a
 * connection to Getui's servers; the stand-in connects nowhere and binds to nothing.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
