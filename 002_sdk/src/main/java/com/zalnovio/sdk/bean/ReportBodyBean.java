/*
 * Builds a report body by wrapping a data string with token, app, channel, time and version
 * fields. These are read from SPUtils, Constants, Kits and the clock when the object is
 * constructed, and openid is then filled from the stored user info.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.SPUtils;

import java.util.TimeZone;

public class ReportBodyBean extends BaseSocketToHttpBean {

    public String data;
    public String token = SPUtils.getToken();// 用户token
    public String app_id = Constants.APP_ID;
    public String openid = "";
    public String channel_id = Constants.CHANNEL_ID;
    public String timezone = TimeZone.getDefault().getID();
    /**
     * Holds epoch seconds as a string; the empty-string prefix turns the long into text.
     */
    public String phonetime = "" + System.currentTimeMillis() / 1000L;
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public String version_code = "" + Kits.Package.getVersionCode();
    public String ext;

    public ReportBodyBean() {
        initOpenId();
    }

    public ReportBodyBean(String data) {
        // Both constructors run the same field initializers before their bodies, so data is the
        // only difference between them.
        super();
        this.data = data;
        initOpenId();
    }

    /**
     * Copies the stored user's account into openid. When no user info is stored, openid keeps its
     * empty-string default.
     */
    public void initOpenId() {
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) this.openid = userInfo.account;
    }
}
