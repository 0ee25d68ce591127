package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Stand-in for Adjust Adjust: keeps the config, events, ad revenue and session parameters it is handed; an install with no campaign is attributed Organic.
public class Adjust {
    public static AdjustConfig config;
    public static AdjustAttribution attribution;
    public static boolean enabled = true;
    public static boolean resumed;
    public static final List<AdjustEvent> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<AdjustAdRevenue> adRevenues = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> sessionCallbackParameters = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final Map<String, String> sessionPartnerParameters = Collections.synchronizedMap(new LinkedHashMap<>());

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        AdjustAttribution organic = new AdjustAttribution();
        organic.trackerName = "Organic";
        organic.network = "Organic";
        organic.adid = UUID.randomUUID().toString().replace("-", "");
        attribution = organic;
        if (adjustConfig.onAttributionChangedListener != null) {
            adjustConfig.onAttributionChangedListener.onAttributionChanged(organic);
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void addSessionPartnerParameter(String key, String value) {
        sessionPartnerParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        if (enabled) {
            events.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (enabled) {
            adRevenues.add(adRevenue);
        }
    }
}
