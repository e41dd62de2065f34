/*
 * Puts back, by reflection on static fields, what a new process starts with. reset must run before
 * a test builds its first screen. MyApplication must already exist, because it supplies the
 * preferences and context given to VersionCheck.
 */
package com.evralix.sharearn;

import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.util.VersionCheck;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.HashMap;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric runs every test in one JVM, so the app's static state would outlive the test that
 * made it. A phone starts each launch in a new process; this puts back what a new process has:
 * no config manager, event bus or ToastHelper toast yet (so no screen of an earlier test hears
 * this test's events), VersionCheck's preferences and context those of this test's app, and ButterKnife's
 * click debouncing open (a test that ends right after a click leaves it shut, as the
 * main looper's re-enabling post is dropped with the test), and no file provider's paths (an
 * earlier test's are in its own temporary folders).
 */
public final class FreshProcess {
    public static void reset() throws Exception {
        set(GlobalConfigManager.class, "_INSTANCE", null);
        set(EventBus.class, "defaultInstance", null);
        set(ToastHelper.class, "toast", null);
        set(VersionCheck.class, "mShare", MyApplication.getPreferences());
        set(VersionCheck.class, "mContext", MyApplication.getInstance());
        set(DebouncingOnClickListener.class, "enabled", true);
        set(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Sets a static field of the given class, even a private one. A wrong name throws
     * NoSuchFieldException; passing null as the target works only because the field is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
