/*
 * Shows a centred dialog where the user types an invite code and posts it to the share service
 * through the app's Volley queue. Tapping the commit button runs clickCommit, which rejects an
 * empty field and hands the text to commitInviteCode. The response listener then shows a toast
 * with the claimed amount or a refusal and closes the dialog. The error path also dismisses, so
 * each submission ends the dialog whatever the outcome.
 */
package com.evralix.sharearn.invitcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

public class AccountAddCodeDialog extends Dialog {
    private static final String TAG = "[LM-ShakeGift]";
    @BindView(R.id.et_invite_code)
    EditText etCode;
    private Handler mHandler = new Handler();
    private Handler parentHandler;

    private Context mContext;
    /**
     * Formats yuan with at least one integer digit and one decimal place; the amount arrives in
     * hundredths, so 1234 becomes 12.34 and prints as 12.3, and 50 prints as 0.5.
     */
    private DecimalFormat df =new DecimalFormat("##0.0");

    public AccountAddCodeDialog(Context context) {
        super(context, R.style.style_dialog_general);
        mContext = context;
    }

    public AccountAddCodeDialog(Context context,Handler handler) {
        super(context, R.style.style_dialog_general);
        this.parentHandler = handler;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_account_add_code);
        ButterKnife.bind(this);

        // Starting from a copy of the window's current attributes keeps its other settings, and
        // only size and gravity change; on a 1080x1920 screen the dialog becomes 810 by 1152
        // pixels.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = (int) (metric.widthPixels * 0.75);
        lp.height = (int) (metric.heightPixels * 0.6);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
    }

    @OnClick({R.id.btn_commit})
    public void clickCommit() {
        // Only a null or zero-length text is rejected; a code made only of spaces passes and is
        // sent as typed.
        if (etCode.getText() == null || "".equals(String.valueOf(etCode.getText()))) {
            Toast.makeText(mContext, "邀请码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = String.valueOf(etCode.getText());
        commitInviteCode(code);

    }

    private void commitInviteCode(String code) {
        Map<String, String> reqParams = FvcRequestUtils.getCommitCodeParams(code);

        // The request runs asynchronously, so the listeners below fire after clickCommit has
        // returned.
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST,
            FvcRequestUtils.URL_BASE_SHARE, reqParams,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObj) {
                    int result = JSONUtil.getInt(jsonObj, "result");
                    // A result of 0 counts as a successful claim and logs an analytics event;
                    // every other value is reported as already claimed.
                    if(result == 0){
                        MobclickAgent.onEvent(mContext,"20_009");
                        int amount = JSONUtil.getInt(jsonObj, "amount");
                        Toast.makeText(mContext, "您成功领取"+df.format(amount/100f)+"元", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(mContext, "您已成功领取过", Toast.LENGTH_LONG).show();
                    }
                    AccountAddCodeDialog.this.dismiss();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError instanceof TimeoutError) {
                    }
                    // A failed request, a timeout included, closes the dialog without any toast.
                    AccountAddCodeDialog.this.dismiss();
                }
            });

        MyApplication.getInstance().addToRequestQueue(objRequest,"AccountFragment");

    }


}
