/*
 * Full-width dialog anchored to the bottom of the screen that offers to bind a WeChat account.
 * Pressing bind sends a WeChat SDK authorization request with the snsapi_userinfo scope and then
 * posts message 8194 to the handler passed in, while cancel and the back key post 8193 instead.
 * All three paths dismiss the dialog, and no message is posted when no handler was given.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evralix.sharearn.R;

public class BindWechatDialog extends Dialog implements View.OnClickListener{
	private static final String TAG = "[LM-BindWeixin]";

	private Button btnBindWeixin;
	private TextView tvCancel;
	
	private IWXAPI api;
	private Handler parentHandler;
	
	public BindWechatDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public BindWechatDialog(Context context){
		super(context,R.style.dialog_style_base);
	}
	
	public BindWechatDialog(Context context,Handler handler){
		super(context,R.style.dialog_style_base);
		this.parentHandler = handler;
	}

	/**
	 * The exchange screen's form; requestCode only tags its call and changes nothing here.
	 */
	public BindWechatDialog(Context context, Handler handler, int requestCode){
		this(context, handler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_dialog_bind_wechat);

		btnBindWeixin = (Button) findViewById(R.id.btn_dialog_bind);
		tvCancel = (TextView)findViewById(R.id.btn_dialog_cancel);
		
		btnBindWeixin.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		
		// Copies the current window attributes so only width and gravity change: the full screen
		// width, anchored to the bottom.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
		lp.width = metric.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dialog_bind) {
			// The API object is created and registered again on every bind press.
			api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");

	        final SendAuth.Req req = new SendAuth.Req();
		    req.scope = "snsapi_userinfo";
		    // The state value travels with the request and comes back with the authorization
		    // reply.
		    req.state = "sample_state";
		    api.sendReq(req);
		    
		    if(parentHandler!=null){
				Message msg = parentHandler.obtainMessage(8194);
				msg.sendToTarget();
			}
			// Dismissed right after the request is sent, without waiting for the authorization
			// result.
			dismiss();
		}else if(v.getId() == R.id.btn_dialog_cancel){
			if(parentHandler!=null){
				Message msg = parentHandler.obtainMessage(8193);
				msg.sendToTarget();
			}
			dismiss();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(parentHandler!=null){
				Message msg = parentHandler.obtainMessage(8193);
				msg.sendToTarget();
			}
			dismiss();
		}
		// Returns true for every key, so keys other than back are consumed and do nothing.
		return true;
	}
	
	

}
