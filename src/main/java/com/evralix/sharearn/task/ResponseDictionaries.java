package com.evralix.sharearn.task;

/**
 * Result codes compared against the server's response codes. Codes 0 to 8 are general outcomes and
 * 400 to 418 cover session, account and deposit states. The low range jumps from 2 to 5, so don't
 * treat it as contiguous.
 */
public interface ResponseDictionaries {
    int RESUT_CODE_OK = 0; // ok
    int RESUT_CODE_EMPTY = 1; // empty
    int RESUT_CODE_NOT_ENOUGH_AMOUNT = 2; // not enough amount
    int RESUT_CODE_FULL = 5; // full
    int RESUT_CODE_RETRY = 6; // retry
    int RESUT_CODE_FAILURE = 7; // failed
    int RESUT_CODE_HAVE_DONE = 8; // had done

    int RESUT_CODE_RELOGIN = 400; // need to login again
    int RESUT_CODE_USERID_IS_NULL = 401; // userId is null
    int RESUT_CODE_TOKEN_IS_NULL = 402; // token is null
    int RESUT_CODE_TOKEN_VERIFY_FAILURE = 403; // checking token did not pass
    int RESUT_CODE_DEVICE_INFO_IS_NULL = 404; // deviceInfo is null
    int RESUT_CODE_APP_NOT_FOUND = 405; // app not found
    int RESUT_CODE_PARAMETER_NOT_INTACT = 406; // parameter not intact
    int RESUT_CODE_EXISTED = 407; // existed
    int RESULT_CODE_IS_NULL = 408; // result is null
    int RESULT_CODE_APP_REFUSED = 409; // app refused
    int RESULT_CODE_USER_BLOCKED = 410; // user was blocked
    int RESUT_CODE_NOT_LOGIN = 411; // 未登陆
    int RESUT_CODE_NOT_FOLLOW_OFFICIAL = 412; // 未关注公众号
    int RESUT_CODE_NEED_VIP = 413; // 非VIP用户
    int RESUT_CODE_TRANSFER_DONE = 414; // 转账成功
    int RESUT_CODE_TRANSFER_PREPARED = 415; // 转账准备中.
    int RESUT_CODE_NOT_DEPOSIT = 416; // 未提交押金
    int RESUT_CODE_DEPOSIT_REFUNDED = 417; // 押金已退还
    int RESUT_CODE_TIME_NOT_OVER = 418; // 退押金时间未到



    /**
     * Keys for extra user fields. These are strings, not ints, and the sequence jumps from 14 to
     * 19, so refer to each key by its constant name.
     */
    public String EXT_BALANCE_JF = "1";
    public String EXT_BALANCE_NB = "2";
    public String EXT_VIP_LEVEL = "3";
    public String EXT_VIP_END_TIME = "4";
    public String EXT_VIP_YAOYIYAO = "5";
    public String EXT_VIP_YAOYIYAO_END_TIME = "6";
    public String EXT_HEADIMG_URL_SMALL = "7";
    public String EXT_WX_OPEN_ID = "8";
    public String EXT_WX_NICK_NAME = "9";
    public String EXT_WX_GENDER = "10";
    public String EXT_WX_PROVINCE = "11";
    public String EXT_WX_CITY = "12";
    public String EXT_INVITE_CODE = "13";
    public String EXT_EXTRA_POWER = "14";
    public String EXT_COUNT_MERCHANT_HONGBAO = "19";
    public String EXT_COUNT_TASK_HONGBAO = "20";

}
