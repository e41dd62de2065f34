/*
 * Lets a user enter an invite code and submit it. clickCommit checks the text, and
 * commitInviteCode posts it with Volley. The response listener then either shows a reward message
 * and closes the screen, or shows an already-claimed message and keeps the screen open.
 */
package com.evralix.sharearn.chan;

import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 填写邀请码
 */
public class AccountAddInviteCodeActivity extends BaseActivity {

    @BindView(R.id.et_invite_code)
    EditText etCode;

    @Override
    protected int getContentView(){
        return R.layout.act_acc_add_code;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.them_orange));
    }

    @OnClick(R.id.btn_page_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_commit)
    public void clickCommit(){
        // Only null or empty text is rejected; spaces are not trimmed, so a code made of blanks is
        // still sent.
        if (etCode.getText() == null|| "".equals(String.valueOf(etCode.getText()))) {
            Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            commitInviteCode(String.valueOf(etCode.getText()));
        }
    }

    /**
     * FvcRequestUtils supplies the parameters and the endpoint; the outcome arrives only through
     * the two Volley listeners below.
     */
    private void commitInviteCode(String code) {
        //Create Params
        Map<String, String> reqParams = FvcRequestUtils.getCommitCodeParams(code);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Method.POST, FvcRequestUtils.URL_BASE_SHARE, reqParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        int result = JSONUtil.getInt(jsonObj, "result");
                        // Result 0 means the code was accepted: the listener logs an analytics
                        // event, shows the amount from the response and closes the activity. Any
                        // other result is reported as already claimed.
                        if(result == 0){
                            MobclickAgent.onEvent(AccountAddInviteCodeActivity.this, "20_009");
                            int amount = JSONUtil.getInt(jsonObj, "amount");
                            Toast.makeText(AccountAddInviteCodeActivity.this, "您成功领取"+ amount +"金币", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(AccountAddInviteCodeActivity.this, "您已成功领取过", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError instanceof TimeoutError){
                }
                // Every error, timeout or not, shows the same network message and leaves the
                // screen open for another try.
                Toast.makeText(AccountAddInviteCodeActivity.this, "请检查您的网络连接......", Toast.LENGTH_LONG).show();
            }
        });
        // Queued on the app-wide request queue under the tag "commit_code".
        MyApplication.getInstance().addToRequestQueue(objRequest, "commit_code");
    }
}
