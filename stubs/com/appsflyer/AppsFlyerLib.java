// Stand-in for AppsFlyer AppsFlyerLib: keeps every logged event (name and values), the uninstall token and the invite OneLink id.
package com.appsflyer;

import android.content.Context;
import android.util.Pair;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    public static final List<Pair<String, Map<String, Object>>> events = Collections.synchronizedList(new ArrayList<>());
    public static String appInviteOneLink;
    public static String uninstallToken;

    private static AppsFlyerLib instance;
    private final String appsFlyerUID = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setCustomerUserId(String id) {
    }

    /**
     * Nothing is stored, so the conversion listener is never called here, unlike the SDK.
     */
    public void init(String key, AppsFlyerConversionListener listener, Context context) {
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUID;
    }

    public void setDebugLog(boolean debug) {
    }

    public void start(Context context) {
    }

    /**
     * The event is only recorded, and success is reported at once, while the SDK sends it to its
     * servers and can report an error.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        events.add(new Pair<>(eventName, eventValues));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        appInviteOneLink = oneLinkId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
    }
}
