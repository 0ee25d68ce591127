package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The ext of a custom game report.
 */
public class GameReportExtData implements Serializable {
    public String event_name;
    /**
     * The values may be of any type; all of them end up in the ext JSON text.
     */
    public Map<String, Object> event_properties;
}
