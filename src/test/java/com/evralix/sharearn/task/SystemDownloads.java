/*
 * Stands in for the system pieces the app's APK downloads rely on. install() registers Provider
 * under the "downloads" authority. runLast then performs the latest DownloadManager request itself
 * over HTTP and records the file under the request id in FILES, so that the provider's query
 * returns its path. It also sets the shadow request's sizes and status, then notifies content
 * observers and sends the completion broadcast, draining the main looper after each.
 * installPackage adds a package to the shadow package manager and broadcasts PACKAGE_ADDED. FILES
 * is static, so entries outlive a single test.
 */
package com.evralix.sharearn.task;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the parts of the system that the app's APK downloads rely on: the download manager, which
 * fetches an enqueued request and tells the app how it went, its downloads provider, and the
 * package installer.
 */
final class SystemDownloads {
    /**
     * Maps a request id to the path of its file; only successful downloads are added.
     */
    private static final Map<Long, String> FILES = new HashMap<>();

    /** The downloads provider: the file path of a finished download. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // The id is the URI's last segment; a non-numeric segment throws
            // NumberFormatException, and an unknown id gives a cursor with the "_data" column but
            // no rows.
            String path = FILES.get(Long.parseLong(uri.getLastPathSegment()));
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static void install() {
        Provider provider = new Provider();
        provider.onCreate();
        ShadowContentResolver.registerProviderInternal("downloads", provider);
    }

    /**
     * Runs the last enqueued download: with the network up, fetches its URL (through the
     * stand-in server) into its destination; marks it successful or failed and sends what the
     * system sends. Returns the file, or null when the download failed.
     */
    static File runLast(boolean networkUp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // Takes request ids to run from 0 to count − 1, so the newest request is count − 1.
        long id = shadow.getRequestCount() - 1;
        DownloadManager.Request request = shadow.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // where the phone's download manager puts a file meant for the public Download folder
        File file = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
                shadowRequest.getDestination().getLastPathSegment());

        // With the network down, no connection is opened, and the request ends as failed.
        HttpURLConnection connection = networkUp ? (HttpURLConnection) new URL(shadowRequest.getUri().toString()).openConnection() : null;
        // Only an HTTP 200 counts as success; any other code fails the download without writing
        // the file.
        boolean ok = connection != null && connection.getResponseCode() == 200;
        // A size of -1 stays in place when the download fails.
        long size = -1;
        if (ok) {
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            size = file.length();
            FILES.put(id, file.getPath());
        }
        if (connection != null) {
            connection.disconnect();
        }
        shadowRequest.setTotalSize(size);
        shadowRequest.setBytesSoFar(ok ? size : 0);
        shadowRequest.setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // Content observers are told before the broadcast, each followed by an idle, so both run
        // in that order.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast carries the request id, which the app matches against the download it
        // enqueued.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return ok ? file : null;
    }

    /** The installer puts the package on the phone and says so. */
    static void installPackage(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package: URI carries the name, as the system's own broadcast does.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
