package com.evralix.sharearn.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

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
    private static final int THUMB_SIZE = 150;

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
        imgObj.setImagePath(imageUri.getPath());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = desc;
        Bitmap bmp = BitmapFactory.decodeFile(imageUri.getPath());
        if (bmp != null) {
            msg.thumbData = bitmapToBytes(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    private static byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
