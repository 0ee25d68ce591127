/*
 * Builds the envelope for version-3 event reporting. Top-level fields describe the user, device,
 * app, SDK, ad attribution and runtime environment, and events holds one or more EventsBean
 * records. Most fields are computed once by their initializers when the object is created. This
 * includes an emulator check that EmulatorDetectUtil runs against AwInSDK.mApplication, so that
 * application must already be set before construction.
 */
package com.zalnovio.sdk.bean;

import android.os.Build;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventV3Data implements Serializable {
    public String user_id = "";//用户ID
    public String device_id = "";//设备ID
    public String customer_id = Constants.CUSTOM_ID;//客户ID
    public String channel_id = Constants.regChannelId;
    /**
     * Unlike EventData, the app version and SDK version go out as two separate fields instead of
     * one string joined with '&'.
     */
    public String app_ver = Kits.Package.getVersionName();
    public String sdk_ver = Constants.SDKVersionName.VERSION_NAME;
    public String network_type = DeviceUtil.GetNetworkType();
    public long reg_time;//注册时间
    public String timezone = TimeZone.getDefault().getID();
    public String package_name = DeviceUtil.getPackageName();
    public String ad_platform = "";
    public String ad_account_id = "";
    public String ad_plan_id = "";
    public String ad_creative_id = "";
    public String ad_material_id = "";
    public String ad_site = "";
    /**
     * Computed at every construction, so creating many instances repeats the emulator check each
     * time.
     */
    public int simulator = EmulatorDetectUtil.isEmulator(AwInSDK.mApplication) ? 1 : 0;//是否模拟器 1：模拟器 0：非模拟器
    public String os = "android";
    public String carrier = DeviceUtil.getProvidersName();//运营商
    public String os_ver = Build.VERSION.RELEASE;
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String screen = DeviceUtil.getScreen();
    public String data_source = "client";//数据来源
    /**
     * Has no initializer and stays null until a list is assigned.
     */
    public List<EventsBean> events;//多个事件上报

    public static class EventsBean implements Serializable {
        public String event_id = "";//事件ID
        public String event_channel_id = Constants.CHANNEL_ID;
        public long event_time = System.currentTimeMillis() / 1000;//事件时间 秒级时间戳
        /**
         * Each EventsBean draws its own value from Kits.createRandom6() when it is built.
         */
        public String event_flag = Kits.createRandom6();//事件标记
        public Map<String, Object> properties = new HashMap<>();//事件额外属性数据
    }
}
