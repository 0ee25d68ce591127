/*
 * Batch envelope for event reporting. Shared app, device, channel, network, version and timezone
 * fields sit at the top level, and the events list holds the individual events.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventData implements Serializable {
    public String app_id = Constants.APP_ID;
    public String device_id;
    public String unique_id = "";// 用户12位openid
    /**
     * Defaults to the string "0", unlike the other report beans here, which read
     * Constants.CHANNEL_ID.
     */
    public String channel_id = "0";
    public String network_type = DeviceUtil.GetNetworkType();
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public List<EventsBean> events;
    public String timezone = TimeZone.getDefault().getID();

    public static class EventsBean implements Serializable {
        public String event = "";
        /**
         * Each event takes its own time in seconds when the EventsBean is built, so build it at
         * the moment the event happens.
         */
        public long timestamp = System.currentTimeMillis() / 1000;
        public Map<String, Object> properties = new HashMap<>();
    }
}
