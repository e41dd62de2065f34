/*
 * Hosts the five tab pages and ties the device to a server user and to WeChat. onCreate registers
 * for events and calls registerUser, whose answer or failure leads to showTabs, which only then
 * attaches the tab listener and opens the earning tab. A WechatLoginEvent starts
 * authenticateAndBind, which on a worker thread trades the login code for a token and profile and
 * hands them to bindWechat. Its answer stores the open id that isWechatBinded checks, and
 * onDestroy unregisters and cancels the requests tagged with TAG.
 */
package com.evralix.sharearn.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.evralix.sharearn.MyConfig;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.fragment.AccountFragment;
import com.evralix.sharearn.fragment.EarningMainFragment;
import com.evralix.sharearn.fragment.ExchangeFragment;
import com.evralix.sharearn.fragment.ShakeMainFragment;
import com.evralix.sharearn.fragment.TaskMainFragment;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.util.UTF8StringRequest;
import com.evralix.sharearn.util.UserInfo;
import com.evralix.sharearn.wxapi.WechatLoginEvent;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Version C's host: its pages (earning, tasks, shake, exchange, account) as tabs. It first
 * registers the device with the server, which answers the user id and the config whose task
 * categories the earning page shows, then opens the earning tab. WeChat's login answer binds the
 * user's WeChat to them.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "[SE-Main]";

    private RadioGroup rgTabs;
    private BindWechatDialog bindWechatDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);
        rgTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
        // Paired with the unregister in onDestroy; until then the activity receives WeChat login
        // results.
        EventBus.getDefault().register(this);
        registerUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling by TAG keeps registration and binding answers from reaching this activity
        // after it is gone; the WeChat token and profile requests carry the queue's default tag
        // and are not cancelled here.
        SharearnApplication.getInstance().cancelPendingRequests(TAG);
    }

    private void registerUser() {
        final SharedPreferences pref = SharearnApplication.getInstance().getSharedPreferences();
        // app_user_id is empty on the first run and afterwards holds whatever the server last
        // returned; the second argument is always sent empty.
        Map<String, String> reqParams = SharearnRequestUtils.getRegisterUserParams(pref.getString("app_user_id", ""), "",
                UserInfo.getDeviceId(), UserInfo.getSubscriberId(), UserInfo.getMacAddress(), Build.MODEL,
                pref.getString("user_wechat_open_id", ""));
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.example/news.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        L.i(TAG, "onResponse" + jsonObj.toString());
                        // Only result 0 saves the user id and merges the config; the tabs open
                        // whatever the result, using the config held so far.
                        if (JSONUtil.getInt(jsonObj, "result") == 0) {
                            pref.edit().putString("app_user_id", JSONUtil.getString(jsonObj, "user_id")).apply();
                            MyConfig.getInstance().updateConfig(JSONUtil.getJSON(jsonObj, "config"));
                        }
                        showTabs();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "onErrorResponse" + volleyError.toString());
                Toast.makeText(MainActivity.this, getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                // The tabs still open after a network error, with whatever MyConfig holds, which
                // on a fresh start is its zero defaults and an empty category list.
                showTabs();
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }

    private void showTabs() {
        // The answer may arrive while the activity is closing; opening a tab then would start a
        // fragment transaction on a finishing activity.
        if (isFinishing()) {
            return;
        }
        // The listener is attached only now, so tab taps before registration answers do nothing;
        // the check that follows fires it and shows the earning page.
        rgTabs.setOnCheckedChangeListener(this);
        rgTabs.check(R.id.rb_tab_earning);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.rb_tab_earning) {
            fragment = new EarningMainFragment();
        } else if (checkedId == R.id.rb_tab_task) {
            fragment = new TaskMainFragment();
        } else if (checkedId == R.id.rb_tab_shake) {
            fragment = new ShakeMainFragment();
        } else if (checkedId == R.id.rb_tab_exchange) {
            fragment = new ExchangeFragment();
        } else if (checkedId == R.id.rb_tab_account) {
            fragment = new AccountFragment();
        } else {
            return;
        }
        // A new fragment is made on each switch, so a page keeps no state between visits.
        // commitAllowingStateLoss is used because this can run from a network answer after the
        // state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragment).commitAllowingStateLoss();
    }

    /** The exchange and account pages' "earn more" buttons lead here. */
    public void toTaskFragment() {
        // RadioGroup ignores a check of the id already checked, so calling this on the task tab
        // keeps the current fragment.
        rgTabs.check(R.id.rb_tab_task);
    }

    /** True when the user has bound WeChat; else asks them to bind it. */
    public boolean isWechatBinded() {
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        if (!"".equals(strOpenId)) {
            return true;
        }
        if (bindWechatDialog == null) {
            // Created once and reused each time the user is asked again.
            bindWechatDialog = new BindWechatDialog(this);
        }
        bindWechatDialog.show();
        return false;
    }

    /**
     * Delivered on the main thread because the handler shows toasts; event.msg carries the login
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginResult(WechatLoginEvent event) {
        if (event.err == WechatLoginEvent.LOGIN_OK) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            authenticateAndBind(event.msg);
        } else {
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /** Exchanges the login code for the open id and the WeChat profile, then binds them to the user. */
    private void authenticateAndBind(final String code) {
        // A worker thread is required: RequestFuture.get blocks until Volley delivers, and Volley
        // delivers on the main thread, so waiting there would never return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestFuture<String> rfToken = RequestFuture.newFuture();
                    SharearnApplication.getInstance().addToRequestQueue(new StringRequest("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                            + code + "&grant_type=authorization_code", rfToken, rfToken));
                    // The first answer supplies both access_token and openid, and the profile
                    // request needs both.
                    JSONObject tokenJson = JSONUtil.getJSON(rfToken.get());
                    String token = JSONUtil.getString(tokenJson, "access_token");
                    RequestFuture<String> rfLogin = RequestFuture.newFuture();
                    SharearnApplication.getInstance().addToRequestQueue(new UTF8StringRequest("https://api.weixin.qq.com/sns/userinfo?access_token="
                            + token + "&openid=" + JSONUtil.getString(tokenJson, "openid"), rfLogin, rfLogin));
                    // bindWechat runs on this worker thread, but Volley still delivers its answer
                    // on the main thread, where the toasts are shown.
                    bindWechat(token, JSONUtil.getJSON(rfLogin.get()));
                } catch (InterruptedException | ExecutionException e) {
                    // A failed token or profile request ends here with only a log, after the
                    // success toast was already shown, and nothing is bound.
                    L.e(TAG, "authenticateAndBind" + e.toString());
                }
            }
        }).start();
    }

    private void bindWechat(final String token, JSONObject infoJson) {
        final SharedPreferences pref = SharearnApplication.getInstance().getSharedPreferences();
        final String strOpenId = JSONUtil.getString(infoJson, "openid");
        // The server user is identified by the app_user_id that registerUser stored; the profile
        // fields go on as the WeChat answer gave them.
        Map<String, String> reqParams = SharearnRequestUtils.getBindWechatParams(pref.getString("app_user_id", ""), strOpenId,
                JSONUtil.getString(infoJson, "unionid"), token, JSONUtil.getString(infoJson, "city"),
                JSONUtil.getString(infoJson, "province"), JSONUtil.getString(infoJson, "country"),
                JSONUtil.getString(infoJson, "language"), JSONUtil.getString(infoJson, "nickname"),
                JSONUtil.getInt(infoJson, "sex"), JSONUtil.getString(infoJson, "headimgurl"));
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.example/news.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        if (JSONUtil.getInt(jsonObj, "result") == 0) {
                            // The open id and token are kept only after the server accepts the
                            // binding, so isWechatBinded stays false after any failure and the
                            // user can log in again.
                            pref.edit().putString("user_wechat_open_id", strOpenId).putString("lm_login_wx_at", token).apply();
                            MyConfig.getInstance().updateConfig(JSONUtil.getJSON(jsonObj, "config"));
                        } else {
                            Toast.makeText(MainActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MainActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            }
        });
        SharearnApplication.getInstance().addToRequestQueue(objRequest, TAG);
    }
}
