/*
 * Decides whether a feature may be shown by reading a JSON config saved in shared preferences
 * under "config_ads". The feature is allowed only when the config's "shenhe" object lists the
 * app's current channel for its current version code.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evralix.sharearn.MyApplication;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class VersionCheck {
	private static final String KEY_CONFIG_ADS = "config_ads";

	/**
	 * Both fields are read once, when the class is first used, and are then shared by every call.
	 */
	private static SharedPreferences mShare = MyApplication
			.getPreferences();
	private static Context mContext = MyApplication
			.getInstance();
	
	public static boolean isCanShow() {
		boolean result = false;
		String configStr = mShare.getString(
				KEY_CONFIG_ADS, "");
		// A missing key yields the empty default, so with no saved config the answer is false.
		if (!"".equals(configStr)) {
			JSONObject conigJO = JSONUtil.getJSON(
					JSONUtil.getJSON(configStr), "shenhe");
			if (conigJO != null) {
				int verCode = AndroidUtil
						.getVersion(mContext);
				String channelStr = AndroidUtil
						.getUmengChannel(mContext);
				// The list key is built from the version code, e.g. version 12 looks up "v_12"; a
				// missing or empty list leaves the result false.
				List<String> channelList = JSONUtil
						.getStringList(conigJO,"v_" + verCode);
				if (channelList != null
						&& channelList.size() != 0) {
					Iterator<String> iterator = channelList
							.iterator();
					while (iterator.hasNext()) {
						String channel = iterator.next();
						// The match is exact and case-sensitive, and the first hit ends the loop.
						if (channelStr.equals(channel)) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
}
