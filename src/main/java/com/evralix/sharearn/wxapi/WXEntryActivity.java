/*
 * Receives WeChat SDK callbacks: onCreate builds the API object and hands it the launching intent,
 * and the SDK then calls back onReq or onResp. Login (SendAuth) responses become a
 * WechatLoginEvent posted on the default EventBus. Share (SendMessageToWX) responses are reported
 * through the static parentHandler, when one is set, and through a toast. Each request and both of
 * these response kinds finish the activity, while any other response type leaves it open.
 */
package com.evralix.sharearn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evralix.sharearn.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXEntryActivity.class.getSimpleName();

	private IWXAPI api;
	private MyApplication app;

	/** Version C's share screens set this to hear how a share ended: 8448 done, 8449 failed, 8450 cancelled. */
	public static Handler parentHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// handleIntent reads the result that WeChat delivered in the intent and dispatches it to
		// this object's onReq or onResp.
		api.handleIntent(this.getIntent(), this);
		app = MyApplication.getInstance();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.i(TAG, baseReq.toString());
		// Requests are only logged, and the activity closes at once.
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			// An error code of -2 means the user cancelled. Zero is success, and every other code
			// is treated as a failure.
			if (-2 == resp.errCode) {
				
				EventBus.getDefault().post(new WechatLoginEvent(
						WechatLoginEvent.LOGIN_CANCEL, ""));
			} else if (resp.errCode == 0) {
				// On success the auth code travels in the event's msg field. Cancel and failure
				// events carry an empty string there.
				String strCode = resp.code;
				Log.i(TAG, "Wechat code received");
				EventBus.getDefault().post(new WechatLoginEvent(
						WechatLoginEvent.LOGIN_OK, strCode));
				
			} else {
				EventBus.getDefault().post(new WechatLoginEvent(
						WechatLoginEvent.LOGIN_FAILURE, ""));
			}
			// finish runs only after the event has been posted, so subscribers get the result even
			// though this screen closes.
			finish();
		} else if (baseResp instanceof SendMessageToWX.Resp) {
			SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
			Log.i(TAG, "SendMessageToWX errCode:" + resp.errCode + "-"+ resp.errStr);
			if (parentHandler != null) {
				// Example: an error code of -4 is neither 0 nor -2, so the handler is sent 8449.
				parentHandler.sendEmptyMessage(resp.errCode == 0 ? 8448 : -2 == resp.errCode ? 8450 : 8449);
			}
			// The toast uses the same three-way split as the handler message.
			if (resp.errCode == 0) {
				Toast.makeText(WXEntryActivity.this, "success", Toast.LENGTH_SHORT).show();

			} else if(-2 == resp.errCode) {
				Toast.makeText(WXEntryActivity.this, "cancel",Toast.LENGTH_SHORT).show();

			}else {
				Toast.makeText(WXEntryActivity.this, "failure",Toast.LENGTH_SHORT).show();
			}
			finish();

		}
	}
}
