/*
 * Builds the query-parameter maps the app sends to its backend, with one static method per request
 * kind. Each call creates a fresh HashMap and puts a command code under "cmd" when the request has
 * one, then the request's own fields. Many builders then add a shared client block: package name,
 * a millisecond timestamp under "random", channel, app version code and SDK level, read through
 * the SharearnApplication singleton. The Yysc/yysc builders and getPaymentVerifyParams2 mostly
 * take the app version as a caller string and send a smaller block. getBuyLuckyNoParamsyysc
 * instead hands its map to extendCommonParams, which adds a stored login token. The class keeps no
 * state between calls, so builders can be called in any order, but those that read the singleton
 * need SharearnApplication.getInstance() to be usable at call time.
 */
package com.evralix.sharearn.util;

import android.os.Build;

import com.evralix.sharearn.SharearnApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static builders and no fields; every call returns a new mutable map that the caller
 * owns and may extend or overwrite before sending.
 */
public class SharearnRequestUtils {
    /**
     * 获取轮播广告信息URL
     *
     * @param category  轮询分类
     * @param callback  接受返回结果的客户端URL
     * @param type      类型
     */
    public static Map<String, String> getRecommendParams(String openId, int category, String callback, int type) {
        // URL 格式 host?cmd=43&wx_open_id=&type=&appId=4&category_id=&callback=&package_name=&random=&channel=&app_version=&android_version=
        final Map<String, String> params = new HashMap<>();

        // Command 43 selects this request; the keys follow the URL 格式 comment, but a HashMap keeps
        // no insertion order, so the order of the final query string is decided by whatever
        // encodes this map.
        params.put("cmd", "43");
        // The open id is stored as given; HashMap accepts null values, so a null openId is kept
        // under wx_open_id rather than rejected here.
        params.put("wx_open_id", openId);
        params.put("type", Integer.toString(type));
        // appId is a fixed 4 sent as the string "4"; category and type go through
        // Integer.toString, so category 7 becomes "7" and a negative value keeps its minus sign.
        params.put("appId", Integer.toString(4));
        params.put("category_id", Integer.toString(category));
        params.put("callback", callback);
        // The common client block starts here and repeats, key for key, in every builder from here
        // through getPaymentVerifyParams, so a change to the shared fields has to be made in each
        // copy.
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        // random is the current wall-clock time in milliseconds as a decimal string, so successive
        // calls normally differ in this value, though two maps built within the same millisecond
        // carry the same one.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        // The version from AndroidUtil.getVersion is an int sent in decimal; the yysc builders
        // take the version as a caller-supplied string instead.
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        // SDK_INT is the device's API level, so a device at level 29 sends "29".
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 用户注册相关信息URL
     */
    public static Map<String, String> getRegisterUserParams(String userId, String jpushId, String imei, String imsi, String
            mac, String phoneModel, String openId) {
        // URL 格式 host?cmd=1&user_id=&jiguang_id=&imei=&imsi=&mac=&phone_model=&root=&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 1 registers the device; the user id, push id, imei, imsi, mac and phone model
        // are stored exactly as passed, with no format or emptiness checks.
        params.put("cmd", "1");
        params.put("user_id", userId);
        params.put("jiguang_id", jpushId);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("mac", mac);
        params.put("phone_model", phoneModel);
        // The root flag becomes "1" when AndroidUtil.isRootSystem() returns true and "0"
        // otherwise, so the server always receives one of those two strings.
        params.put("root", Integer.toString(AndroidUtil.isRootSystem() ? 1 : 0));
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 绑定微信URL
     */
    public static Map<String, String> getBindWechatParams(String userId, String openId, String unionId, String token, String
            city, String province, String country, String language, String nickName, int gender, String headImg) {
        // URL 格式 host?cmd=3&user_id=&wx_open_id=&wx_union_id=&wx_token=&wx_city=&wx_province=&wx_country
        // =&wx_language=&wx_nickname=&wx_gender=&wx_headimg_url=&is_news=2&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 3 binds the user to the login profile fields passed in; every profile value is
        // stored verbatim, and null arguments are kept as null values.
        params.put("cmd", "3");
        params.put("user_id", userId);
        params.put("wx_open_id", openId);
        params.put("wx_union_id", unionId);
        params.put("wx_token", token);
        params.put("wx_city", city);
        params.put("wx_province", province);
        params.put("wx_country", country);
        params.put("wx_language", language);
        params.put("wx_nickname", nickName);
        // Concatenating with an empty string yields the same decimal text as Integer.toString, so
        // gender 2 becomes "2".
        params.put("wx_gender", "" + gender);
        params.put("wx_headimg_url", headImg);
        // is_news is fixed to "2" here, whereas getGiftOpenParams sends "1" under the same key.
        params.put("is_news", "2");
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城查询正在游戏的商品URL
     */
    public static Map<String, String> getOnemallProductParams(String openId) {
        // URL 格式 host?cmd=12&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 12 needs only the open id beyond the common block; getYyscProductParams sends
        // the same command with the smaller common block.
        params.put("cmd", "12");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城查询往期商品/夹层URL
     */
    public static Map<String, String> getOnemallProductHistoryParams(String openId, int goodsId, int type, String
            callback) {
        // URL 格式 host?cmd=13&wx_open_id=&goods_id=&type=&callback=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 13 carries goods_id and type as decimal strings; callback is passed through
        // untouched, so a null callback is stored as a null value.
        params.put("cmd", "13");
        params.put("wx_open_id", openId);
        params.put("goods_id", Integer.toString(goodsId));
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城查询商品参与记录URL
     */
    public static Map<String, String> getOnemallProductParticipatesParams(String openId, int goodsRoundId, String callback) {
        // URL 格式 host?cmd=15&wx_open_id=&goods_round_id=&callback=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 15 is keyed by goods_round_id rather than by the goods_id that command 13 uses.
        params.put("cmd", "15");
        params.put("wx_open_id", openId);
        params.put("goods_round_id", Integer.toString(goodsRoundId));
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 夹层点击领取赠送金币
     */
    public static Map<String, String> getGiftOpenParams(String openId, String code) {
        // URL 格式 host?cmd=4&wx_open_id=&invite_code=&is_news=1&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 4 sends the given code under invite_code, together with a fixed is_news of "1".
        params.put("cmd", "4");
        params.put("wx_open_id", openId);
        params.put("invite_code", code);
        params.put("is_news", "1");
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 查询金币交易记录URL，包括分享和一元商城
     */
    public static Map<String, String> getQueryAccountRecordsParams(String openId, String cp, int type) {
        // URL 格式 host?cmd=41&wx_open_id=&cp=&type=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 41: cp is a string passed through as given, while type is an int converted to
        // decimal.
        params.put("cmd", "41");
        params.put("wx_open_id", openId);
        params.put("cp", cp);
        params.put("type", Integer.toString(type));
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城查询我的待揭晓列表URL
     */
    public static Map<String, String> getOnemallMyPendingParams(String openId, String callback) {
        // URL 格式 host?cmd=17&wx_open_id=&callback=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Commands 17, 19 and 20, in this method and the next two, build maps with identical keys
        // that differ only in the cmd string.
        params.put("cmd", "17");
        params.put("wx_open_id", openId);
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城查询我的揭晓列表URL
     */
    public static Map<String, String> getOnemallMyOpenParams(String openId, String callback) {
        // URL 格式 host?cmd=19&wx_open_id=&callback=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "19");
        params.put("wx_open_id", openId);
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城查询我得奖商品列表URL
     */
    public static Map<String, String> getOnemallMyMineParams(String openId, String callback) {
        // URL 格式 host?cmd=20&wx_open_id=&callback=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "20");
        params.put("wx_open_id", openId);
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 一元商城购买商品
     */
    public static Map<String, String> getBuyLuckyNoParams(String openId, int goodsRoundId, int count) {
        // URL 格式 host?wx_open_id=&goods_round_id=&count=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // No cmd key is put here, so the map holds only the open id, goods_round_id, count and the
        // common block. count is converted without a range check, so 0 or a negative number is
        // sent as is.
        params.put("wx_open_id", openId);
        params.put("goods_round_id", Integer.toString(goodsRoundId));
        params.put("count", Integer.toString(count));

        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 查询不同分类的晒单列表
     *
     * @param type 晒单类型
     */
    public static Map<String, String> getUserPostsParams(int type, String callback) {
        // URL 格式 host?cmd=25&type=&callback=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 25 carries no open id; the list is selected only by type and callback.
        params.put("cmd", "25");
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 提交用户奖品地址
     *
     * @param type 分类：0：一元商城
     */
    public static Map<String, String> getSubmitUserAddrParams(String openId, String roundId, String address, String
            phone, String receiver, int type) {
        // URL 格式 host?cmd=21&goods_round_id=&wx_open_id=&express_address=&express_phone=&express_receiver=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();

        // Only type 0 adds cmd 21 and goods_round_id. For any other type the map gets neither key,
        // roundId is not sent, and only the address fields and common block remain.
        // getSubmitUserAddrParamsyysc adds a branch for type 1.
        if (type == 0) {
            params.put("cmd", "21");
            params.put("goods_round_id", roundId);
        }

        params.put("wx_open_id", openId);
        // Address, phone and receiver are stored verbatim; this method does no escaping, trimming
        // or validation.
        params.put("express_address", address);
        params.put("express_phone", phone);
        params.put("express_receiver", receiver);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 获取摇摇活动配置信息
     */
    public static Map<String, String> getShakeConfigParams(String openId) {
        // URL 格式 host?is_new=1&cmd=44&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // This builder puts is_new, not the is_news key used by commands 3 and 4, set to "1"
        // alongside command 44.
        params.put("is_new", "1");
        params.put("cmd", "44");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 摇摇
     */
    public static Map<String, String> getShakeParams(String openId) {
        // URL 格式 host?cmd=45&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Commands 45 to 48, in this and the following three builders, share one key set (the open
        // id plus the common block) and differ only in cmd.
        params.put("cmd", "45");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 兑换摇摇次数
     */
    public static Map<String, String> getExchangeShakeChanceParams(String openId) {
        // URL 格式 host?cmd=46&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "46");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 获取新手礼包信息
     */
    public static Map<String, String> getFresherGiftParams(String openId) {
        // URL 格式 host?cmd=47&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "47");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 查询转账记录
     */
    public static Map<String, String> getTransferRecordsParams(String openId) {
        // URL 格式 host?cmd=48&wx_open_id=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "48");
        params.put("wx_open_id", openId);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 使用微信购买付费vip
     *
     * @param vipType vip 类型
     */
    public static Map<String, String> getVipBuyParams(String userId, String openId, int vipType) {
        // URL 格式 host?cmd=2&user_id=&wx_open_id=&vip_type=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // Command 2 sends both user_id and wx_open_id; vipType is converted to decimal, so 1
        // becomes "1".
        params.put("cmd", "2");
        params.put("user_id", userId);
        params.put("wx_open_id", openId);
        params.put("vip_type", Integer.toString(vipType));
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 支付验证
     */
    public static Map<String, String> getPaymentVerifyParams(String outTradeNo) {
        // URL 格式 host?out_trade_no=&package_name=&random=&channel=&app_version=&android_version=

        final Map<String, String> params = new HashMap<>();
        // No cmd key is put; out_trade_no is the only request-specific field. The package_name in
        // the common block comes from the running app, unlike getPaymentVerifyParamsyysc, which
        // takes it as an argument.
        params.put("out_trade_no", outTradeNo);
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));

        return params;
    }

    /**
     * 获取短网址
     */
    public static Map<String, String> getShortUrlParams(String url) {
        // URL 格式 host?cmd=create&url=

        final Map<String, String> params = new HashMap<>();
        // Only cmd "create" and the url go into the map, with no common block, so no timestamp,
        // channel or version is sent; the url string is stored as given.
        params.put("cmd", "create");
        params.put("url", url);

        return params;
    }

    /**
     * 获取公众号信息
     */
    public static Map<String, String> getPubNumInfoParams(String openId, String callback) {
        // URL 格式 host?cmd=1&wx_open_id=&callback=

        final Map<String, String> params = new HashMap<>();
        // This builder and the next two put cmd 1, 2 and 3 with just the open id (plus a callback
        // here). getRegisterUserParams, getVipBuyParams and getBindWechatParams reuse those cmd
        // numbers with other keys, so a cmd value alone does not identify the builder.
        params.put("cmd", "1");
        params.put("wx_open_id", openId);
        params.put("callback", callback);

        return params;
    }

    /**
     * 获取用户用户信息
     */
    public static Map<String, String> getUserInfoParams(String openId) {
        // URL 格式 host?cmd=2&wx_open_id=

        final Map<String, String> params = new HashMap<>();
        // Same two entries as getUserDetailParams: cmd 2 and the open id.
        params.put("cmd", "2");
        params.put("wx_open_id", openId);

        return params;
    }

    /**
     * 兑换当前用户金额换取乐币
     */
    public static Map<String, String> getExchangeNumParams(String openId) {
        // URL 格式 host?cmd=3&wx_open_id=

        final Map<String, String> params = new HashMap<>();
        // Command 3 with only the open id and no common fields.
        params.put("cmd", "3");
        params.put("wx_open_id", openId);

        return params;
    }

    /**
     * 一元商城查询正在游戏的商品URL
     */
    public static Map<String, String> getYyscProductParams(String openId, String appVer) {
        // URL 格式 host?cmd=12&wx_open_id=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Unlike getOnemallProductParams, this variant puts no package_name or android_version and
        // stores appVer exactly as the caller passes it, so a null or non-numeric version is not
        // caught here.
        params.put("cmd", "12");
        params.put("wx_open_id", openId);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城查询往期商品/夹层URL
     */
    public static Map<String, String> getYyscProductHistoryParams(String openId, int goodsId, int type, String callback, String
            appVer) {
        // URL 格式 host?cmd=13&wx_open_id=&goods_id=&type=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Same keys as getOnemallProductHistoryParams minus package_name and android_version;
        // getYyscProductHistoryParamsyysc builds an identical map from the same arguments.
        params.put("cmd", "13");
        params.put("wx_open_id", openId);
        params.put("goods_id", Integer.toString(goodsId));
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城购买商品
     */
    public static Map<String, String> getBuyLuckyNoParamsyysc(String openId, int goodsRoundId, int count) {
        // URL 格式 host?cmd=3&wx_open_id=&goods_round_id=&count=&token=&package_name=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Command 3 with goods round and count. The remaining fields, including the login token,
        // are added by extendCommonParams, which writes into this same map.
        params.put("cmd", "3");
        params.put("wx_open_id", openId);
        params.put("goods_round_id", Integer.toString(goodsRoundId));
        params.put("count", Integer.toString(count));

        // The return value is ignored because extendCommonParams mutates the map it is given and
        // returns that same object.
        extendCommonParams(params);

        return params;
    }

    /**
     * 追加登录 token 及公共参数
     */
    private static Map<String, String> extendCommonParams(final Map<String, String> params) {
        // The token is read from the app's shared preferences under lm_login_wx_at. When nothing
        // is stored the default empty string is used, so the token key is put on every call,
        // possibly with an empty value.
        final String token = SharearnApplication.getInstance().getSharedPreferences().getString("lm_login_wx_at", "");
        params.put("token", token);

        // Only four common fields follow and there is no android_version, so maps built through
        // this helper differ from the inline common block by that key. put replaces existing
        // values, so a caller's entries under these names are overwritten.
        params.put("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));

        return params;
    }

    /**
     * 支付验证
     */
    public static Map<String, String> getPaymentVerifyParamsyysc(String packageName, String outTradeNo, String appVer) {
        // URL 格式 host?package_name=&out_trade_no=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // The package name and version both come from the caller rather than AndroidUtil; this
        // method and getPaymentVerifyParams2 build the same map from the same arguments.
        params.put("package_name", packageName);
        params.put("out_trade_no", outTradeNo);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城查询商品参与记录URL
     */
    public static Map<String, String> getYyscProductParticipatesParams(String openId, int goodsRoundId, String callback, String
            appVer) {
        // URL 格式 host?cmd=15&wx_open_id=&goods_round_id=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Same keys as getOnemallProductParticipatesParams without package_name and
        // android_version, with appVer stored as passed.
        params.put("cmd", "15");
        params.put("wx_open_id", openId);
        params.put("goods_round_id", Integer.toString(goodsRoundId));
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 提交用户奖品地址
     *
     * @param type 分类：0：一元商城；1：每日秒杀
     */
    public static Map<String, String> getSubmitUserAddrParamsyysc(String openId, String roundId, String address, String phone, String
            receiver, int type, String appVer) {
        // URL 格式 host?cmd=21&goods_round_id=（或 cmd=32&seckill_round_id=）&wx_open_id=&express_address=&express_phone=&express_receiver=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();

        // type 0 selects cmd 21 with goods_round_id, and type 1 selects cmd 32 with
        // seckill_round_id; roundId goes under whichever key the branch picks. Any other type
        // skips both branches, leaving no cmd and not sending roundId.
        if (type == 0) {
            params.put("cmd", "21");
            params.put("goods_round_id", roundId);
        } else if (type == 1) {
            params.put("cmd", "32");
            params.put("seckill_round_id", roundId);
        }

        params.put("wx_open_id", openId);
        params.put("express_address", address);
        params.put("express_phone", phone);
        params.put("express_receiver", receiver);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }


    /**
     * 查询不同分类的晒单列表
     *
     * @param type 晒单类型
     */
    public static Map<String, String> getUserPostsParamsyysc(int type, String callback, String appVer) {
        // URL 格式 host?cmd=25&type=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Same keys as getUserPostsParams minus package_name and android_version, with the version
        // taken from appVer.
        params.put("cmd", "25");
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城查询往期商品/夹层URL
     */
    public static Map<String, String> getYyscProductHistoryParamsyysc(String openId, int goodsId, int type, String callback, String
            appVer) {
        // URL 格式 host?cmd=13&wx_open_id=&goods_id=&type=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // For the same arguments this puts exactly the keys and values that
        // getYyscProductHistoryParams puts.
        params.put("cmd", "13");
        params.put("wx_open_id", openId);
        params.put("goods_id", Integer.toString(goodsId));
        params.put("type", Integer.toString(type));
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城查询我得奖商品列表URL
     */
    public static Map<String, String> getYyscMyMineParams(String openId, String callback, String appVer) {
        // URL 格式 host?cmd=20&wx_open_id=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Commands 20, 19 and 17, in this and the next two builders, share one key set and differ
        // only in the cmd string. They mirror getOnemallMyMineParams, getOnemallMyOpenParams and
        // getOnemallMyPendingParams without the package and SDK fields.
        params.put("cmd", "20");
        params.put("wx_open_id", openId);
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城查询我的揭晓列表URL
     */
    public static Map<String, String> getYyscMyOpenParams(String openId, String callback, String appVer) {
        // URL 格式 host?cmd=19&wx_open_id=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "19");
        params.put("wx_open_id", openId);
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 一元商城查询我的待揭晓列表URL
     */
    public static Map<String, String> getYyscMyPendingParams(String openId, String callback, String appVer) {
        // URL 格式 host?cmd=17&wx_open_id=&callback=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "17");
        params.put("wx_open_id", openId);
        params.put("callback", callback);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 支付验证
     */
    public static Map<String, String> getPaymentVerifyParams2(String packageName, String outTradeNo, String appVer) {
        // URL 格式 host?package_name=&out_trade_no=&random=&channel=&app_version=

        final Map<String, String> params = new HashMap<>();
        // Identical in keys and values to getPaymentVerifyParamsyysc for the same arguments.
        params.put("package_name", packageName);
        params.put("out_trade_no", outTradeNo);
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        params.put("app_version", appVer);

        return params;
    }

    /**
     * 获取新手礼包信息
     */
    public static Map<String, String> getFresherGiftParams2(String openId) {
        // URL 格式 host?cmd=4&wx_open_id=

        final Map<String, String> params = new HashMap<>();
        // Sends cmd 4 with just the open id. getFresherGiftParams uses cmd 47 plus the common
        // block, and getGiftOpenParams also uses cmd 4 but adds invite_code and is_news.
        params.put("cmd", "4");
        params.put("wx_open_id", openId);

        return params;
    }

    /**
     * 查询用户信息
     */
    public static Map<String, String> getUserDetailParams(String openId) {
        // URL 格式 host?cmd=2&wx_open_id=

        final Map<String, String> params = new HashMap<>();
        // Builds the same two-entry map as getUserInfoParams: cmd 2 and the open id.
        params.put("cmd", "2");
        params.put("wx_open_id", openId);

        return params;
    }


    /**
     * Returns a new map holding only cmd set to "1", with no user, callback or common fields;
     * since it is a plain HashMap, the caller may add further entries.
     */
    public static Map<String, String> getJokeRecommedInfo(){
        final Map<String, String> params = new HashMap<>();
        params.put("cmd", "1");
        return params;
    }

}
