package com.evralix.sharearn.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized with Gson defaults, null String fields are left out of the JSON while int fields are
 * always sent, so an unset int goes out as 0.
 */
public class AdRequest {

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("anid")
    public String anid;             // 位置id

    @SerializedName("adcount")
    public int adcount;             // 广告数量

    @SerializedName("adtype")
    public int adtype;              // 广告类型

    /**
     * Left unset, it goes out as 0, meaning unknown.
     */
    @SerializedName("carrier")
    public int carrier;             // 0 ，未知，1 移动，2 联通，3 电信

    @SerializedName("conn")
    public int conn;                //      int    网络类型。0：未知； 1：有线网；

    //   2：WIFI，未知； 3：蜂窝网络，未知； 4：2G； 5：3G；

    //   6：4G； 7：5G

    @SerializedName("ua")
    public String ua;               // UA

    @SerializedName("ip")
    public String ip;               // IP

    /**
     * Must be set explicitly; the default 0 is neither Android nor iOS.
     */
    @SerializedName("os")
    public int os;                  // 1:android ；   2: ios ；



    //--------------------------------------------------------------------------------------------------- 以下为扩展参数
    @SerializedName("posid")
    public String posid;            // 为保证系统实时掌握客户端广告资源的数量，防止重复或缺失填参，需将本次分配位置id回传给ssp

    @SerializedName("cw")
    public int cw;                  // int    头部信息栏高度。单位px

    @SerializedName("ch")
    public int ch;                  //    int    广告展示区域相对于设备屏幕的高度。单位px

    @SerializedName("cori")
    public int cori;                //    int    广告展示的方向：1：横向；2：纵向



    //--------------------------------------------------------------------------------------------------- 以下为设备信息，参照手机通用环境配置
    @SerializedName("tdevice")
    public int tdevice;             //  设备类型 1或null:手机; 2:平板; 3:TV 4:智能手表; 5:手机app; 6:平板app; 7:Linux环境; 8:windows环境; 9:游戏机; 10智能手表

    @SerializedName("mac")
    public String mac;              // mac地址

    @SerializedName("muid")
    public String muid;             // 用户设备id，电信设备适用
    /* 说明：muid为运营商分配结果，手机默认：imei设备号；
    * 0：imie原值md5(32)小写；
     1：imie变形 29332 2473 9591 7371md5(32)小写；
      2:imie逆序md5(32)小写； 3：imie变形44735 0993 7341 2921 md5(32)小写
       4:imie逆序sha1(40)小写；5:imie逆序sha256(64)小写   */

    @SerializedName("muidtype")
    public int muidtype;            // muid所属类型，0：imei；1：安卓ID; 2：ios的idfa；3:wifi 的mac ;已废弃
    @SerializedName("vapi")
    public String vapi;             // 设备开放api版本

    @SerializedName("model")
    public String model;            // 型号

    @SerializedName("vendor")
    public String vendor;           // 厂商

    @SerializedName("vos")
    public String vos;              // 操作系统具体版本



    @SerializedName("datafmt")
    public String datafmt;          //  数据交换格式，

}
