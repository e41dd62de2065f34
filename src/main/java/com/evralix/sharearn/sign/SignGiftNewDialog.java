/*
 * Shows a full-screen red packet with a rotating light. Tapping the background dismisses it;
 * tapping open disables the button and posts one request whose URL and parameters depend on the
 * type. The response is handed to onSignAnswer or onShakeAnswer by the same type, and the dialog
 * is then dismissed if still showing. A network error re-enables the button for a retry. Both
 * constructors take the type; only the three-argument one sets the handler that is told when
 * sign-in is done.
 */
package com.evralix.sharearn.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.base.UIToastUtil;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * A closed red packet. Opening it signs in for today (TYPE_SIGN) or draws the shake prize
 * (TYPE_SHAKE) on the server. A sign-in opens SignResultActivity with the gold (0 when today was
 * signed already) and then sends MSG_SIGN_DONE to the parent, which reloads the ladder.
 */
public class SignGiftNewDialog extends Dialog {

    /**
     * Any type other than TYPE_SHAKE is handled as sign-in, both when opening and when reading the
     * answer.
     */
    public static final int TYPE_SIGN = 1210214;
    public static final int TYPE_SHAKE = 4760;

    /**
     * Sent as the message's what, with no data, and only after a sign-in answer of 0 or 1.
     */
    public static final int MSG_SIGN_DONE = 19075875;

    /**
     * Sign-in answers: 0 signed now, 1 signed already today. Shake answers: 0 a prize, 6 still
     * cooling down.
     */
    public static final int RESULT_OK = 0;
    /**
     * RESULT_OK means success for both types.
     */
    public static final int RESULT_SIGNED_TODAY = 1;
    public static final int RESULT_SHAKE_WAIT = 6;

    /**
     * Shake requests go here, while sign-in requests go to FvcRequestUtils.URL_BASE_SHARE.
     */
    private static final String URL_SHAKE = "http://async.example/shake.jsp";

    ImageView ivAd;
    ImageView ivOpen;
    ImageView ivLight;
    RelativeLayout rlMain;

    private int mType;
    /**
     * May be null, in which case sign-in success reaches no parent.
     */
    private Handler parentHandler;
    /**
     * Used to start SignResultActivity and to show toasts, including after the dialog is
     * dismissed.
     */
    private Context mContext;

    public SignGiftNewDialog(Context context, int type, Handler handler) {
        super(context, R.style.AppDialog);
        mContext = context;
        mType = type;
        parentHandler = handler;
    }

    public SignGiftNewDialog(Context context, int type) {
        this(context, type, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_sign_gift_new);
        ButterKnife.bind(this);

        // copyFrom keeps the theme's other window attributes; only the width and height change to
        // fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        ivAd.setVisibility(View.GONE);
        // Keeps spinning until dismiss clears it.
        ivLight.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_img_rotate));
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request already sent is not cancelled, and its answer is still handled after
                // the dialog closes.
                dismiss();
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops a second tap from sending a second request; only the error
                // path enables it again.
                ivOpen.setEnabled(false);
                if (mType == TYPE_SHAKE) {
                    request(URL_SHAKE, FvcRequestUtils.getShakeParams());
                } else {
                    request(FvcRequestUtils.URL_BASE_SHARE, FvcRequestUtils.getSignParams());
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // ivLight may be null if dismiss runs before onCreate.
        if (ivLight != null) {
            ivLight.clearAnimation();
        }
    }

    private void request(String url, Map<String, String> params) {
        MyJSONObjectRequest request = new MyJSONObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Dispatches on mType exactly as the click did, so one dialog always
                        // handles one kind of answer.
                        if (mType == TYPE_SHAKE) {
                            onShakeAnswer(jsonObject);
                        } else {
                            onSignAnswer(jsonObject);
                        }
                        // If the user closed the dialog while waiting, the answer is still handled
                        // and no second dismiss is made.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Enabled again so the user can retry the same request.
                        ivOpen.setEnabled(true);
                        UIToastUtil.toast(mContext, "请检查网络设置");
                    }
                });
        // All requests from this dialog share the tag "sign_gift".
        MyApplication.getInstance().addToRequestQueue(request, "sign_gift");
    }

    private void onSignAnswer(JSONObject jsonObject) {
        int result = JSONUtil.getInt(jsonObject, "result");
        if (result == RESULT_OK || result == RESULT_SIGNED_TODAY) {
            Intent intent = new Intent(mContext, SignResultActivity.class);
            // A result of 1 passes amount 0 even if the server sent an amount. A result of 0
            // passes the server's amount.
            intent.putExtra("amount", result == RESULT_OK ? JSONUtil.getInt(jsonObject, "amount") : 0);
            // The streak length is passed in both cases, so the result screen shows it even when
            // today was signed already.
            intent.putExtra("persistent_day", JSONUtil.getInt(jsonObject, "signin_count"));
            mContext.startActivity(intent);
            // The result screen opens first; the parent is told afterwards so it can reload.
            if (parentHandler != null) {
                parentHandler.sendEmptyMessage(MSG_SIGN_DONE);
            }
        } else {
            // The dialog is still dismissed after this toast, and the button is not enabled again.
            UIToastUtil.toast(mContext, "签到失败，请稍后再试");
        }
    }

    private void onShakeAnswer(JSONObject jsonObject) {
        int result = JSONUtil.getInt(jsonObject, "result");
        if (result == RESULT_OK) {
            // The prize from money is shown in a toast and nothing else is updated here.
            UIToastUtil.toast(mContext, "恭喜获得" + JSONUtil.getInt(jsonObject, "money") + "金币");
        } else if (result == RESULT_SHAKE_WAIT) {
            // wait is the number of seconds left, shown in the toast.
            UIToastUtil.toast(mContext, "红包冷却中，" + JSONUtil.getInt(jsonObject, "wait") + "秒后再来");
        } else {
            UIToastUtil.toast(mContext, "没摇到红包，请稍后再试");
        }
    }
}
