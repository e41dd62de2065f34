/*
 * Builds a WeChat web page message, with a thumbnail from a drawable resource, and sends it
 * through the WeChat OpenSDK after checking that WeChat is installed. The call returns at once.
 * The outcome of the share is reported to the app's WeChat entry activity, not to the caller.
 */
package com.evralix.sharearn.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat: scene 0 to a friend, 1 to the timeline.
 */
public class ShareHelper {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void share(Activity activity, int iconRes, String title, String description, String url, int scene) {
        // A null activity is ignored, so a share started from a screen that is already gone does
        // nothing.
        if (activity == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            // The toast tells the user that WeChat is not installed.
            ToastHelper.showShortAtBottom("您还没有安装微信");
            return;
        }
        api.registerApp(WX_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), iconRes);
        if (thumb != null) {
            // The icon is scaled to 120 by 120 before PNG encoding to keep the thumbnail bytes
            // small. A resource that cannot be decoded leaves the message without a thumbnail.
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, 120, 120, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time stamp makes each transaction id distinct from earlier shares.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a friend chat, so 0, 2 and -1 all share to a friend.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
