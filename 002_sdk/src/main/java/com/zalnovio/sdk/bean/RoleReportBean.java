package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Role report. The sign field defaults to "".
 */
public class RoleReportBean implements Serializable {
    public String eventtype = "";// 事件类型
    public String openid;// 用户id
    public String channelid;// 渠道id
    public String imei;// 设备号
    public String imei2;// 设备号
    public String oaid;// 设备号
    /**
     * Filled by the caller; it is not initialized here.
     */
    public long posttime;// 上报时间
    public String nickname = "";// 角色昵称
    public String server_name;// 区服名称
    public String serverid = "";// 区服ID
    public String roleid = "";// 角色ID
    public int level ;// 角色等级
    public String appid;// 应用ID
    public long regtime;// 注册时间
    public int stage;// 登录的聊天群组
    public int power;// 登录的聊天在组内的身份
    public String timezone = TimeZone.getDefault().getID();// 时区
    /**
     * Epoch seconds as a string, captured at construction.
     */
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000L);// 事件发生时间
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;// 版本号
    public String ext = "";//附加信息，用来存储版本号等信息
    public String sign = "";//校验码
}
