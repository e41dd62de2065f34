/*
 * Downloads an advertised APK through the system DownloadManager, opens the package installer when
 * the download finishes, and launches the app once it is installed, reporting each stage to a
 * CoralAdBase. start() either launches a package that is already installed or enqueues the
 * download, then registers a completion receiver and a content observer that tracks progress. The
 * completion receiver unregisters itself, reports the download done, swaps in a package-added
 * receiver and opens the installer; that second receiver reports the reward and launches the app.
 * The single receiver field holds whichever receiver is current, and downloadId ties both the
 * broadcast and the progress query to this instance's download.
 */
package com.evralix.sharearn.ad.coral;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evralix.sharearn.util.UrlHelper;

import java.io.File;
import java.util.Objects;

public class DownloadInstaller {
    /**
     * Uses the application context, so the receivers and the observer registered here are not tied
     * to an activity's lifetime.
     */
    private Context appContext;
    private String url;
    /**
     * Holds 0 until start() enqueues the download; the completion receiver and the progress query
     * both compare against it.
     */
    private long downloadId;
    /**
     * Reused for two receivers: first the download-complete receiver, then the package-added
     * receiver. Each one unregisters whatever instance is stored here at that moment.
     */
    private BroadcastReceiver receiver;
    private DownloadManager downloadManager;
    private String title;
    private String description;
    private CoralAdBase callback;
    private String packageName;
    private ContentObserver observer;

    public DownloadInstaller(Context context, CoralAdBase callback, String url,
                             String title, String description, String packageName) {
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        this.url = url;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
        downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Observer callbacks run on the main looper, so onDownloadProgress and the onProgress
        // calls it makes all happen on the UI thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                onDownloadProgress();
            }
        };
    }

    private void installApk(Uri fileUri, Context context) {
        if (fileUri == null || context == null) {
            return;
        }
        // Only a real filesystem path is accepted. If the URI cannot be resolved or the file no
        // longer exists, nothing is shown and the download state is not reset.
        String filePath = getFilePath(context, fileUri);
        if (filePath == null) {
            return;
        }
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                final String packageName = context.getApplicationContext().getPackageName();
                String authority = packageName + ".tzprovider";
                Uri contentUri = FileProvider.getUriForFile(context, authority, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(intent);
            // The ad is reset only when an installer activity was actually found and started.
            if (callback != null) {
                callback.resetDownloading();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * open is true when the package was already installed at start() and reports an open; false
     * means the package was just installed and reports a CTA click.
     */
    private void launchApp(boolean open) {
        try {
            if (appContext != null) {
                Intent launchIntent = appContext.getApplicationContext()
                        .getPackageManager().getLaunchIntentForPackage(Objects.requireNonNull(packageName));
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.getApplicationContext().startActivity(launchIntent);
                }
                // The report is still sent when the package has no launch intent and nothing was
                // started.
                if (open) {
                    if (callback != null) {
                        callback.reportOpen();
                    }
                } else {
                    if (callback != null) {
                        callback.reportCtaClick();
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A blank name returns false at once. An unknown package throws NameNotFoundException, which
     * is printed and also results in false.
     */
    public static boolean isInstalled(@NonNull Context context, String packageName) {
        if (packageName == null || packageName.trim().length() == 0) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private void registerDownloadReceiver() {
        if (appContext != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downId;
                    try {
                        // Broadcasts without extras are ignored, and comparing the ID skips
                        // completions of other downloads in the system.
                        downId = Objects.requireNonNull(intent.getExtras())
                                .getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (downId == downloadId) {
                        if (context != null) {
                            // This must run before registerInstallReceiver overwrites the receiver
                            // field. In the reverse order, the new install receiver would be
                            // unregistered and the download receiver would stay registered.
                            context.unregisterReceiver(receiver);
                        }
                        if (appContext != null) {
                            if (callback != null) {
                                callback.reportDownloadDone();
                            }
                            registerInstallReceiver();
                            // getUriForDownloadedFile returns null for a download that did not
                            // succeed, and installApk then returns without doing anything.
                            Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                            installApk(uri, appContext);
                        }
                    }
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private void registerInstallReceiver() {
        if (appContext != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String dataString = intent.getDataString();
                    // Package broadcasts carry data of the form "package:<name>". Because a
                    // contains check is used, any package whose name contains packageName as a
                    // substring also matches.
                    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(dataString)) {
                        return;
                    }
                    if (dataString.contains(packageName)) {
                        if (context != null) {
                            context.getApplicationContext().unregisterReceiver(receiver);
                        }
                        if (appContext != null) {
                            if (callback != null) {
                                // The reward is reported before the launch attempt, so it is sent
                                // even if the app has no launch intent.
                                callback.reportReward();
                            }
                            // launch app
                            launchApp(false);
                        }
                    }
                }
            };
            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_PACKAGE_ADDED);
            f.addAction(Intent.ACTION_PACKAGE_REPLACED);
            f.addDataScheme("package");
            appContext.registerReceiver(receiver, f);
        }
    }

    private void onDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        // The observer fires for any change under my_downloads, so the query is filtered to this
        // instance's download.
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            // callback is used without a null check here, so it must be non-null whenever a
            // download is started.
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            long downloadTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            if (totalSize > 0) {
                // The percentage is computed in long arithmetic before the cast: for example,
                // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. It is skipped
                // while the total size is unknown (reported as -1) or 0.
                callback.onProgress((int) (downloadTotal * 100 / totalSize));
            }
            switch (status) {
                // Terminal states stop observing. Success reports 100 and failure reports -1 as
                // the progress value; paused, pending and running only send the percentage above.
                case DownloadManager.STATUS_SUCCESSFUL:
                    callback.onProgress(100);
                    // Finish download
                    appContext.getContentResolver().unregisterContentObserver(observer);
                    break;
                case DownloadManager.STATUS_FAILED:
                    // Download failed
                    callback.onProgress(-1);
                    appContext.getContentResolver().unregisterContentObserver(observer);
                    break;
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
            }
        }
        cursor.close();
    }

    /**
     * Resolves a URI to a path. A URI with no scheme or the file scheme uses its path, and a
     * content URI is queried for the MediaStore DATA column. Any other scheme, or a missing row or
     * column, yields null.
     */
    public String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @SuppressLint("DefaultLocale")
    public void start() {
        // An installed package is launched and reported as an open instead of being downloaded
        // again.
        if (!TextUtils.isEmpty(packageName) && isInstalled(appContext, packageName)) {
            launchApp(true);
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setDescription(description);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            // A millisecond timestamp suffix gives every download a distinct name of the form
            // "<name>_<millis>.apk", so earlier files in Downloads are never overwritten or
            // reused.
            String fileName = String.format("%s_%d.apk", UrlHelper.fileName(url), System.currentTimeMillis());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // The ID must be stored before the receiver is registered, because the receiver
            // compares against it.
            downloadId = downloadManager.enqueue(request);
            registerDownloadReceiver();

            if (callback != null) {
                callback.reportDownloadStart();
            }

            appContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
        } catch (NullPointerException | IllegalArgumentException | IllegalStateException e) {
            // A URL the Request rejects, or an external directory that cannot be created, raises
            // one of these exceptions, which is only printed. If it is thrown before enqueue,
            // nothing is registered or reported.
            e.printStackTrace();
        }
    }
}
