/*
 * Sends an image file to WeChat through the OpenSDK, either to a chat or to the timeline. The two
 * public methods differ only in the scene they pass to shareImage, which builds and sends the
 * request.
 */
package com.evralix.sharearn.util;

import android.app.Activity;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a picture file to a WeChat friend or to the WeChat timeline through the WeChat OpenSDK.
 * WeChat answers through wxapi.WXEntryActivity.
 */
public class WechatShare {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static boolean shareToFriends(Activity activity, String desc, Uri imageUri) {
        return shareImage(activity, desc, imageUri, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareToTimeline(Activity activity, String desc, Uri imageUri) {
        return shareImage(activity, desc, imageUri, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Returns what the SDK answers: false when WeChat is not installed or refuses the request.
     */
    private static boolean shareImage(Activity activity, String desc, Uri imageUri, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);

        WXImageObject imgObj = new WXImageObject();
        // The Uri must point at a file: only its path is handed to WeChat, which then reads the
        // picture from that path.
        imgObj.setImagePath(imageUri.getPath());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // No title or thumbnail is set; the image object alone carries the picture.
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time stamp gives each share its own transaction id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }
}
