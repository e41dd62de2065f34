/*
 * Request body for fetching ads, which Gson writes using the SerializedName key on each field; the
 * trailing comments give each value's meaning and allowed codes. The fields have package access,
 * so only code in this package can fill them. Any int left unset stays 0, which for conn, carrier
 * and muidtype means unknown.
 */
package com.evralix.sharearn.sign;

import com.google.gson.annotations.SerializedName;

public class AdRequest
{

    @SerializedName("ua")
    String ua;                //设备user-agent

    @SerializedName("cori")
    int cori;                //屏幕的方向：宽视口：0；长视口：1

    @SerializedName("tdevice")
    int tdevice;              //设备分类标识: 1：原生Android/Ios;2: WP/WindowsMobile/BlackBerry; 3:windows；4:mac；5:web/wap;6:H5 flash；

    @SerializedName("vos")
    String vos;              //操作系统版本号，例如：4.0.3

    @SerializedName("mac")
    String mac;              //MAC地址，去除分隔符后取小写md5字串

    @SerializedName("anid")
    String anid;              //android id

    @SerializedName("ip")
    String ip;               //设备的ip地址(支持ipv4、ipv6)

    /**
     * The Java name differs from the wire key request_id, so the server sees the key, not the
     * field name.
     */
    @SerializedName("request_id")
    String requestId;                //唯一id号

    @SerializedName("vapi")
    String vapi;             //广告版本号

    @SerializedName("ch")
    int ch;                  //设备物理高度

    @SerializedName("cw")
    int cw;                  //设备物理宽度

    @SerializedName("datafmt")
    String datafmt; //返回值格式:（xml，默认)json

    @SerializedName("os")
    int os;            //设备操作系统:1:Android；2：Iphone；3:Windows phone；4：其它

    @SerializedName("conn")
    int conn;           //联机类型:0未知，1:WIFI,2:2G,3:3G,4:4G

    @SerializedName("carrier")
    int carrier;        //运营商:0未知,46000移动，46001联通，46003电信

    @SerializedName("posid")
    String posid;       //广告位id

    @SerializedName("model")
    String model;      //设备型号

    @SerializedName("adtype")
    int adtype;       //广告尺寸:292,299,原生广告 699 Banner广告，292:开屏广告；299：插屏广告；699：Banner广告，原生广告

    @SerializedName("vendor")
    String vendor;       //设备生产商例如xiaomi，meizu，coolpad,iphone

    /**
     * Gson always writes primitive ints, so an unset adcount is sent as 0 rather than left out.
     */
    @SerializedName("adcount")
    int adcount;      //广告主要求图片的个数.默认为1

    @SerializedName("muid")
    String muid;      //设备唯一标识ID

    @SerializedName("count")
    int count;

    @SerializedName("muidtype")
    int muidtype;     //muid类型，0，未知，1，imei, 2, 其他
}
