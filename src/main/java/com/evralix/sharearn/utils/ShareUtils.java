/*
 * Shares text and images either through the system chooser or, in sendToWeChat, directly to a
 * named activity of another app. Each PKG_NAME_n and TARGET_ACTIVITY_n pair is passed together as
 * pkgName and targetActivity. AppUtils.isAvailable can check a target class before sharing. A
 * direct share reports back through ShareCallback; chooser shares report nothing.
 */
package com.evralix.sharearn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Sharing a page: straight to a chosen share target (package + activity), or through the system
 * share sheet.
 */
public class ShareUtils {

    /**
     * Pairs 1, 3 and 6 use the same package and differ only in the target activity.
     */
    public static final String PKG_NAME_1 = "com.tencent.mm";
    public static final String TARGET_ACTIVITY_1 = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String PKG_NAME_2 = "com.tencent.mobileqq";
    public static final String TARGET_ACTIVITY_2 = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String PKG_NAME_3 = "com.tencent.mm";
    public static final String TARGET_ACTIVITY_3 = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String PKG_NAME_4 = "com.tencent.tim";
    public static final String TARGET_ACTIVITY_4 = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String PKG_NAME_5 = "com.qzone";
    public static final String TARGET_ACTIVITY_5 = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
    public static final String PKG_NAME_6 = "com.tencent.mm";
    public static final String TARGET_ACTIVITY_6 = "com.tencent.mm.ui.tools.AddFavoriteUI";
    public static final String PKG_NAME_7 = "com.sina.weibo";
    public static final String TARGET_ACTIVITY_7 = "com.sina.weibo.composerinde.ComposerDispatchActivity";

    /**
     * In sendToWeChat, onSuccess receives the shared page URL; onFailure carries no detail.
     */
    public interface ShareCallback<T> {
        void onSuccess(T t);

        void onFailure();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent);
    }

    public static void shareTextWithImagePath(Context context, String text, String imagePath) {
        // A null path, or one that is not a regular file, falls back to sharing the text alone, so
        // a missing picture does not stop the share.
        if (imagePath == null || !new File(imagePath).isFile()) {
            shareText(context, text);
        } else {
            shareTextWithImageUri(context, text, Uri.fromFile(new File(imagePath)));
        }
    }

    public static void shareTextWithImageUri(Context context, String text, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startChooser(context, intent);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is compressed before it is recycled, so its bytes are kept. After needRecycle
        // is true, the caller must not draw that bitmap again.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Hands the page of the WeChat request to the given share target activity.
     */
    public static void sendToWeChat(WeakReference<Activity> activityRef, ShareCallback<String> callback,
                                    SendMessageToWX.Req req, String pkgName, String targetActivity) {
        // A cleared WeakReference, meaning the activity is gone, reports failure instead of
        // starting anything.
        Activity activity = activityRef.get();
        // Only web page messages can be turned into text here, so an image or other media object
        // fails at once.
        if (activity == null || !(req.message.mediaObject instanceof WXWebpageObject)) {
            callback.onFailure();
            return;
        }
        String pageUrl = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(pkgName, targetActivity));
        intent.setType("text/plain");
        // The target gets plain text: the title, a line break, then the page URL. A title "News"
        // and page p gives "News\np"; a null title shows as "null".
        intent.putExtra(Intent.EXTRA_TEXT, req.message.title + "\n" + pageUrl);
        try {
            activity.startActivity(intent);
            // Success means the target activity started, not that the user sent anything.
            callback.onSuccess(pageUrl);
        } catch (ActivityNotFoundException e) {
            // A package or activity that is not installed ends up here and reports failure.
            callback.onFailure();
        }
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, "分享");
        // NEW_TASK lets callers pass a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
