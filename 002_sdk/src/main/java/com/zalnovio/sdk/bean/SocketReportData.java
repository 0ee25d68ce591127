/*
 * Carries one report payload with its session and device context. Field initializers capture the
 * token, app and channel ids, time zone, phone time in whole seconds and the app and SDK versions
 * when the object is built; the constructor then fills openid from the saved user info.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;
import java.util.TimeZone;

public class SocketReportData implements Serializable {
    public String token = SPUtils.getToken();
    public String app_id = Constants.APP_ID;
    public String openid = "";
    public String data = "";
    public String channel_id = Constants.CHANNEL_ID;
    public String timezone = TimeZone.getDefault().getID();
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000);
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;

    public SocketReportData() {
        initOpenId();
    }

    public SocketReportData(String data) {
        this.data = data;
        initOpenId();
    }

    /**
     * Leaves openid as the empty string when no user info is saved.
     */
    public void initOpenId() {
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) {
            openid = userInfo.account;
        }
    }
}
