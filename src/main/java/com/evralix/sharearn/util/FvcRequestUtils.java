/*
 * Builds the parameter maps for cmd.jsp calls and holds the two base addresses. Each builder puts
 * a cmd name and its own fields into a fresh HashMap, and extendCommonParams then adds the login
 * and app fields. When both set the same key, the order of calls decides which value stays. Two
 * builders hand all the work to SharearnRequestUtils.
 */
package com.evralix.sharearn.util;

import android.os.Build;

import com.evralix.sharearn.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses and parameter maps of the task, sign-in, invite and exchange calls of the channel and
 * task screens. They speak the cmd.jsp vocabulary of QianBabyApi: a named cmd plus the user's
 * token, wx_open_id and user_id (device_tag) and the app fields.
 */
public class FvcRequestUtils {
    /**
     * Neither base is used inside this class; the caller picks which one a map is sent to.
     */
    public static final String URL_BASE_SHARE = "http://share.appserver.example/cmd.jsp";
    public static final String URL_BASE_INFO = "http://uc.appserver.example/cmd.jsp";

    /**
     * 签到信息: signin_count and today_signin_status.
     */
    public static Map<String, String> getSignVerifyParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "verify_sign");
        return extendCommonParams(params);
    }

    /**
     * 签到: result 0 signed now (amount, signin_count), 1 signed already today.
     */
    public static Map<String, String> getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "submit_signin");
        return extendCommonParams(params);
    }

    /**
     * 提现记录
     */
    public static Map<String, String> getExchangeRecordParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "load_withdraw_cash_list");
        return extendCommonParams(params);
    }

    /**
     * 摇一摇 (shake.jsp): result 0 with money, 6 with the seconds to wait.
     */
    public static Map<String, String> getShakeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "45");
        return extendCommonParams(params);
    }

    /**
     * 提交邀请码
     */
    public static Map<String, String> getCommitCodeParams(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "commit_invite_code");
        // Sent exactly as given, with no trimming or checks; a HashMap also accepts null.
        params.put("invite_code", code);
        return extendCommonParams(params);
    }

    /**
     * 提现, amount as the user picked it.
     */
    public static Map<String, String> getSubmitExchangeCashParams(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "submit_exchange_cash");
        params.put("amount", amount);
        return extendCommonParams(params);
    }

    /**
     * 高额任务列表, the same call as QianBabyApi.getSpecialTasks.
     */
    public static Map<String, String> getNewTaskParams(String callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "load_task_list");
        params.put("callback", callback);
        return extendCommonParams(params);
    }

    /**
     * 我的任务记录
     */
    public static Map<String, String> getMyTaskRecordParams(String openId, String userId, String callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "load_task_record_list");
        params.put("callback", callback);
        // The common fields go in first, so the wx_open_id and user_id passed in replace the
        // stored ones. For example, with a stored device_tag of A and a userId of B, the map sends
        // user_id B.
        extendCommonParams(params);
        params.put("wx_open_id", openId);
        params.put("user_id", userId);
        return params;
    }

    /**
     * 任务详情: data.request_status.
     */
    public static Map<String, String> getTaskDetailParams(String openId, String userId, String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "load_task_detail");
        params.put("task_id", taskId);
        // The same order as the record list, so the caller's ids win over the stored ones.
        extendCommonParams(params);
        params.put("wx_open_id", openId);
        params.put("user_id", userId);
        return params;
    }

    public static Map<String, String> getShakeConfigParams(String openId) {
        // Returns SharearnRequestUtils' map unchanged; extendCommonParams here does not touch it.
        return SharearnRequestUtils.getShakeConfigParams(openId);
    }

    public static Map<String, String> getBindWechatParams(String userId, String openId, String unionId, String token, String
            city, String province, String country, String language, String nickName, int gender, String headImg) {
        return SharearnRequestUtils.getBindWechatParams(userId, openId, unionId, token, city, province, country,
                language, nickName, gender, headImg);
    }

    /**
     * 获取验证码: an SMS code to the phone.
     */
    public static Map<String, String> getVerifyCodeParams(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "get_verify_code");
        params.put("phone", phone);
        return extendCommonParams(params);
    }

    /**
     * 绑定手机: the phone and the SMS code sent to it.
     */
    public static Map<String, String> getBindMobileParams(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "bind_user_mobile");
        params.put("phone", phone);
        params.put("code", code);
        return extendCommonParams(params);
    }

    /**
     * The user's token, wx_open_id and user_id (device_tag) and the app fields, added to params.
     */
    public static Map<String, String> extendCommonParams(Map<String, String> params) {
        // Stored values are read fresh on every call, so a login or logout in between shows up in
        // the next map.
        params.put("token", BaseApplication.get("wechat_access_token", ""));
        params.put("wx_open_id", BaseApplication.get("wechat_open_id", ""));
        params.put("user_id", BaseApplication.get("device_tag", ""));
        params.put("package_name", ApplicationUtil.getPackageName());
        // The current time in milliseconds, so requests made a millisecond or more apart carry
        // different values.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", ApplicationUtil.getUmengChannel());
        params.put("app_version", Integer.toString(ApplicationUtil.getVersion()));
        // The SDK level as a number, for example 23, not the release name.
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        // Returns the same map it was given, changed in place, so callers may ignore the return
        // value, as the record builders do.
        return params;
    }
}
