/*
 * Plain request object for an ad query that carries slot, device, network and screen data. It has
 * no serialization annotations, so any JSON built from it uses the field names as keys. Every
 * field is public and starts unset, so callers fill it field by field. An int left alone stays 0,
 * which is not one of the coded values the field comments list for os, muidtype, tdevice or
 * carrier.
 */
package com.evralix.sharearn.api.bean;

/**
 * There is no constructor and there are no methods, so nothing checks that muid holds an MD5
 * digest, that count starts at 1, or that the coded ints hold listed values; the caller must keep
 * these rules.
 */
public class LilupingRequest {




    /// <summary>
    /// 接口版本号
    /// </summary>
    public String vapi;
    /**
     * <summary>
     /// 媒体请求流水号,唯一
     /// </summary>
     */
    public String request_id;


    /**
     * 客户端 UA
     */

    public String ua;

    /// <summary>
    /// IMSI 或 IMEI 经过 MD5 加密,未转换成小写
    /// </summary>
    public String muid;


    /// <summary>
    /// 广告位id
    /// </summary>
    public String posid;

    /// <summary>
    /// 数据格式 json 或 protobuf 默认为 json
    /// </summary>
    public String datafmt;
    /// <summary>
    /// 广告个数
    /// </summary>
    public int adcount;
    /// <summary>
    /// 广告尺寸类型,值参照广告对照表
    /// </summary>
    public int adtype;
    /// <summary>
    /// 操作系统类型 1-ios 2-android
    /// </summary>
    public int os;
    /// <summary>
    /// 操作系统版本
    /// </summary>
    public String vos;
    /// <summary>
    /// 设备型号
    /// </summary>
    public String model;


    /// <summary>
    /// mac 地址
    /// </summary>
    public String mac;
    /// <summary>
    /// 无线网络类型 -1:未知 0:有线网 1:WIFI 2:CELL_2G 3:CELL_3G 4:CELL_4G
    /// </summary>
    public int conn;
    /// <summary>
    /// 终端类型 1-手机 2-平板 3-othor
    /// </summary>
    public int tdevice;
    /// <summary>
    /// 设备识别码类型 1-IMSI 2-IMEI
    /// </summary>
    public int muidtype;
    /// <summary>
    /// Android ID
    /// </summary>
    public String anid;
    /// <summary>
    /// 运营商,1-联通 2-电信 3-移动
    /// </summary>
    public int carrier;
    /// <summary>
    /// 用户 ip
    /// </summary>
    public String ip;
    /// <summary>
    /// 生产商
    /// </summary>
    public String vendor;
    /// <summary>
    /// 手机方向
    /// </summary>
    public int cori;
    /// <summary>
    /// 屏幕宽度
    /// </summary>
    public int cw;
    /// <summary>
    /// 屏幕高度
    /// </summary>
    public int ch;
    /// <summary>
    /// 发送请求的次数，个性化推荐中请求的次数，从1开始编号
    /// </summary>
    public int count;


}
