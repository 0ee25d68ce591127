// Stand-in for AppsFlyer AppsFlyerAdRevenue: keeps the mediation network of each ad revenue it is handed in revenues.
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class AppsFlyerAdRevenue {
    public static final List<Revenue> revenues = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
                                    Currency currency, Double revenue, Map<String, String> additionalParameters) {
        // Keeps only the network; currency, revenue and parameters are dropped and nothing is
        // sent, unlike the SDK.
        revenues.add(new Revenue(mediationNetwork));
    }

    /** One logged ad revenue. */
    public static class Revenue {
        public final MediationNetwork mediationNetwork;

        Revenue(MediationNetwork mediationNetwork) {
            this.mediationNetwork = mediationNetwork;
        }
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
