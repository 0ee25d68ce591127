/*
 * Collects app, channel, device, network, screen and time details into one serializable record.
 * Every value except device_id comes from Constants, DeviceUtil, Kits, Build or the clock, and is
 * read once when the object is constructed, so a new instance is needed to get current values.
 */
package com.zalnovio.sdk.bean;

import android.os.Build;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.TimeZone;

public class ActiveReportData implements Serializable {
    public String channel_id = Constants.CHANNEL_ID;
    public String app_id = Constants.APP_ID;
    /**
     * Joins the app version name and the SDK version with '&'; for example, 1.2.0 and 3.4 give
     * 1.2.0&3.4.
     */
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public String network_type = DeviceUtil.GetNetworkType();
    public String sim = DeviceUtil.getIccId();
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String os = "android";
    public String os_ver = Build.VERSION.RELEASE;
    public String screen = DeviceUtil.getScreen();
    public String carrier = "";
    /**
     * Has no initializer, so it stays null until a caller assigns it.
     */
    public String device_id;
    public String imei = Constants.IMEI;
    public String imei2 = Constants.IMEI2;
    public String oaid = Constants.OAID;
    public String android_id = DeviceUtil.getAndroidId();
    public String mac = DeviceUtil.getMac();
    public String timezone = TimeZone.getDefault().getID();
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000L);
}
