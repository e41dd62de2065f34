/*
 * Wraps a Bitmap in a WeChat image message, attaches a JPEG thumbnail and sends it to the timeline
 * scene. A Handler passed in is stored in WXEntryActivity.parentHandler before sending, so the
 * entry activity has it when WeChat calls back. With a null Handler, whatever handler was stored
 * before stays in place.
 */
package com.evralix.sharearn.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evralix.sharearn.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a picture with its text to the WeChat timeline through the OpenSDK. WeChat answers
 * through wxapi.WXEntryActivity, which passes the result to resultHandler when one is given.
 */
public class ShareToTimelineUtil {
    private static final String TAG = "[LM-ShareTimeline]";
    private static final int THUMB_SIZE = 150;

    public static boolean shareToTimeline(String description, String title, Bitmap image, Bitmap thumb,
                                          Handler resultHandler, Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
        msg.title = title;
        msg.description = description;
        if (thumb == null) {
            // Without a thumbnail, the full image is scaled to 150 by 150 whatever its aspect
            // ratio.
            thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (resultHandler != null) {
            WXEntryActivity.parentHandler = resultHandler;
        }
        boolean sent = api.sendReq(req);
        L.i(TAG, "share to timeline sent:" + sent);
        // true means the SDK handed the request to WeChat, not that the user finished sharing.
        return sent;
    }
}
