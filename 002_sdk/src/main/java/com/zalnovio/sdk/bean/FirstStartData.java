/*
 * Payload for a first-start event. Unlike its sibling beans, it does not implement Serializable.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;

import java.util.TimeZone;

public class FirstStartData {
    public String app_id = Constants.APP_ID;
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    /**
     * post_time and phonetime both hold epoch seconds read at construction, one as a long and one
     * as a string; they come from two separate clock reads.
     */
    public long post_time= System.currentTimeMillis() / 1000L;
    public String timezone = TimeZone.getDefault().getID();
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000L);
    public String event_properties;
    public String event_name;
    public String channel_id;
}
