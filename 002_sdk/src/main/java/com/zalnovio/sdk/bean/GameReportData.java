package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Game role report. reportType is e.g. "entersvr", "levelup" or "custom" (then ext holds
 * {"event_name": ..., "event_properties": {...}}). Times are epoch seconds.
 */
public class GameReportData implements Serializable {
    public String reportType;
    public String serverId;
    public String server_name;
    public String roleId;
    public String nickName;
    public int level;
    public int power;
    public int stage;
    /**
     * This is in seconds, so a millisecond reading must be divided by 1000 first, e.g. 5000 ms
     * gives 5.
     */
    public long time;
    public long regTime;
    public String ext;
}
