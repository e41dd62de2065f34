/*
 * Receives WeChat's pay result. WeChat starts this activity, handleIntent parses the intent and
 * calls onResp, which sends a message to orderingHandler and closes the screen. orderingHandler is
 * a static field shared with the screen that ordered. It must be set before the payment is sent,
 * and it stays set afterwards.
 */
package com.evralix.sharearn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evralix.sharearn.util.L;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this after a payment. The screen that ordered sets orderingHandler first and gets
 * 17410 (verify the order with the server) when WeChat reports the payment done, or 17411 when it
 * was cancelled or failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "[LM-WXPay]";

    public static Handler orderingHandler;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent that did not come from WeChat cannot be handled, so the blank screen closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this activity is reused for a later reply.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat get no handling here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        L.i(TAG, "onResp type:" + baseResp.getType() + " errCode:" + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && orderingHandler != null) {
            // Only ERR_OK counts as paid: a user cancel and an error both send 17411. A null
            // handler drops the result, but the screen still closes.
            orderingHandler.sendEmptyMessage(baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 17410 : 17411);
        }
        finish();
    }
}
