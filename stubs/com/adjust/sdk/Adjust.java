// Stand-in for Adjust Adjust: keeps the ad revenue it is handed while enabled; an install with no campaign is attributed Organic.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Adjust {
    public static AdjustAttribution attribution;
    public static boolean enabled = true;
    public static final List<AdjustAdRevenue> adRevenues = Collections.synchronizedList(new ArrayList<>());

    /**
     * Attribution is set to Organic at once and the listener is called synchronously, whereas
     * Adjust reports attribution later from its servers.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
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
    }

    public static void onPause() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static void addSessionCallbackParameter(String key, String value) {
    }

    public static void addSessionPartnerParameter(String key, String value) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (enabled) {
            adRevenues.add(adRevenue);
        }
    }
}
