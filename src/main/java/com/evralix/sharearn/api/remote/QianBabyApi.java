/*
 * Static helpers that build a parameter map for each server command, add shared client fields, and
 * pass the map to ApiHttpClient with the caller's ResultCallback, so results arrive through that
 * callback and not as return values. Most commands go through extendCommonParams, which adds the
 * stored token, open id and device tag along with app and OS data. getUser and the ad statistics
 * calls use extendMinimumParams, which leaves out those identity fields. Because the helpers put
 * into the same map, any key they also set replaces a value that was put before the call.
 */
package com.evralix.sharearn.api.remote;

import android.os.Build;

import com.evralix.sharearn.api.ApiHttpClient;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.resp.AccountBalanceListResponse;
import com.evralix.sharearn.api.resp.GetNewsListResponse;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class QianBabyApi {
	private static final String URL_PAY_VERIFY = "http://pay1.appserver.example/pay_order_verify.jsp";
	private static final String URL_PAY = "http://pay1.appserver.example/pay.jsp";

	private static final String URL_SHARE = "http://share.appserver.example/cmd.jsp";

	private static final String URL_UC = "http://uc.appserver.example/cmd.jsp";

	private static final String URL_NEWS_CMS = "http://cms.cmsserver.example/api/cms/newsapplist";

	private static final String APP_CONFIG_URL = "http://data.configserver.example/mp/qianbaobao_config.txt";

	private static final String URL_AD_STAT = "http://cms.cmsserver.example/api/cms/ad";

	/**
	 * LOAD_PAGE_0 is a page value, while LOAD_REFRESH and LOAD_MORE are load types; only
	 * getAccountBalance compares against them.
	 */
	public static final int LOAD_PAGE_0 = -1;
	public static final int LOAD_REFRESH = 241;
	public static final int LOAD_MORE = 242;

	public static void loadAppConfig(ResultCallback cb) {
		// Fetches the config file with a GET that has no parameters and hands the response to cb.
		ApiHttpClient.get(APP_CONFIG_URL, null, cb);
	}


	/**
	 * register device
	 */
	public static void registerDevice(ResultCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "submit_device_info");
		// The device identifiers come from the util UserInfo helpers, not from the bean class of
		// the same name.
		params.put("imei", UserInfo.getDeviceId());
		params.put("imsi", UserInfo.getSubscriberId());
		params.put("mac", UserInfo.getMacAddress());
		params.put("phone_model", Build.MODEL);// 当前手机型号
		// The common fields are added after the device fields, and none of their keys overlap, so
		// the device values are kept.
		extendCommonParams(params);
		ApiHttpClient.post(URL_UC, params, cb);
	}

	/**
	 * get user
     */
	public static void getUser(String userId, ResultCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "load_config"); // 加载配置
		params.put("user_id", userId);
		// The minimum set adds no token, open id or user id, so the user_id put above is the only
		// identity sent.
		extendMinimumParams(params);
		ApiHttpClient.post(URL_UC, params, cb);
	}

	public static void getAccountBalance(int loadType, int page,ResultCallback<AccountBalanceListResponse> cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "load_trade_record_list");
		// cp is sent only when loading more past the first page. For example, LOAD_MORE with page
		// 3 sends cp=3, while LOAD_REFRESH, or any load type with page -1, sends no cp.
		if(loadType == LOAD_MORE) {
			if(page != LOAD_PAGE_0) { // 首页不用传cp
				params.put("cp", String.valueOf(page));
			}
		}
		extendCommonParams(params);
		ApiHttpClient.post(URL_UC, params, cb);
	}

	public static void getNews(int start, int pageSize, ResultCallback<GetNewsListResponse> cb) {
		Map<String, String> params = new HashMap<String, String>();
		// Only start and page size are sent, with no shared client fields; start 20 with pageSize
		// 10 posts s=20 and r=10.
		params.put("s",String.valueOf(start));
		params.put("r", String.valueOf(pageSize)); // 每页大小
		ApiHttpClient.post(URL_NEWS_CMS, params, cb);
	}

	public static void getSpecialTasks(int loadType, ResultCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "load_task_list");
		// The load type number is sent as the callback value, so LOAD_REFRESH posts callback=241.
		params.put("callback", String.valueOf(loadType));
		extendCommonParams(params);
		ApiHttpClient.post(URL_SHARE, params, cb);
	}

	public static void getAppsLM(String loadType, ResultCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "load_task_list_user_limit");
		params.put("callback", loadType);
		extendCommonParams(params);
		// Unlike getSpecialTasks, this sends a GET to URL_SHARE and takes the callback value as a
		// ready-made string.
		ApiHttpClient.get(URL_SHARE, params, cb);
	}



	public static void rewardApp(String taskID, ResultCallback cb) {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "submit_task_user_limit");
		params.put("task_id", taskID);
		extendCommonParams(params);
		// Also a GET, which submits the task id together with the common fields.
		ApiHttpClient.get(URL_SHARE, params, cb);
	}

	/**
	 * on_ad_show
	 */
	public static void onAdShow(String adId, ResultCallback cb) {
		Map<String, String> params = new HashMap<String, String>();

		// ---parameter-----
		params.put("ad_id", adId); // 广告位ID
		// st=1 is what sets this apart from onAdClick, which posts ct=1 to the same URL.
		params.put("st", String.valueOf(1));
		extendMinimumParams(params);

		// pn carries the package name again under a second key, next to the package_name that
		// extendMinimumParams already put.
		params.put("pn", ApplicationUtil.getPackageName());

		ApiHttpClient.post(URL_AD_STAT, params, cb);
	}

	/**
	 * ad click
     */
	public static void onAdClick(String id, ResultCallback cb){
		Map<String, String> params = new HashMap<String, String>();

		// ---parameter-----
		params.put("ad_id", id); // 广告位ID
		params.put("ct", String.valueOf(1));
		extendMinimumParams(params);

		params.put("pn", ApplicationUtil.getPackageName());

		ApiHttpClient.post(URL_AD_STAT, params, cb);
	}

	public static void getLiveExchangeRecords(ResultCallback cb) {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "load_withdraw_cash_list_last");
		extendCommonParams(params);
		ApiHttpClient.post(URL_SHARE, params, cb);
	}

	public static void detectDeviceIP(ResultCallback cb) {
		// ip
		String strIPQueryUrl = "http://ip.chinaz.com/getip.aspx";
		// The IP lookup sends a GET with no parameters to a fixed URL outside the app servers used
		// above.
		ApiHttpClient.get(strIPQueryUrl, null, cb);
	}

	/**
	 * Adds identity, app and OS fields to the map it was given and returns that same map. Stored
	 * values that are missing become empty strings, so these keys are always present.
	 */
	private static Map<String, String> extendCommonParams(Map<String, String> params) {
		String token = BaseApplication.get("wechat_access_token", "");
		String strOpenId = BaseApplication.get("wechat_open_id", "");
		String userId = BaseApplication.get("device_tag", "");

		// 1. 当前user id和账户
		params.put("token", token);
		params.put("wx_open_id", strOpenId);
		params.put("user_id", userId);

		// 2. app
		params.put("package_name", ApplicationUtil.getPackageName());

		// 3.random 随机数
		params.put("random", Long.toString(System.currentTimeMillis()));
		// 4.channel
		params.put("channel", ApplicationUtil.getUmengChannel());
		// 5.app version 应用当前版本
		params.put("app_version", Integer.toString(ApplicationUtil.getVersion()));
		// 6.android version android 当前版本号
		params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

		return params;
	}

	/**
	 * Adds the same app and OS fields as extendCommonParams but leaves out token, wx_open_id and
	 * user_id, so calls that use it send no stored identity.
	 */
	private static Map<String, String> extendMinimumParams(Map<String, String> params) {
		// 1. app
		// 1.1 package name包名
		params.put("package_name", ApplicationUtil.getPackageName());

		// 2. 只需要直接使用的，直接传递name，例如，pkg，channel
		// 2.1 random 随机数
		params.put("random", Long.toString(System.currentTimeMillis()));
		// 2.2 channel
		params.put("channel", ApplicationUtil.getUmengChannel());
		// 2.3 app version 应用当前版本
		params.put("app_version", Integer.toString(ApplicationUtil.getVersion()));

		// 3. android
		params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

		return params;
	}

}
