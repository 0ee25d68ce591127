// Stand-in for Adjust AdjustConfig: only the attribution listener is used here.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String AD_REVENUE_APPLOVIN_MAX = "applovin_max";
    public static final String AD_REVENUE_ADMOB = "admob";

    public OnAttributionChangedListener onAttributionChangedListener;

    /**
     * Context, app token and environment are ignored here, whereas Adjust keeps them.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setFbAppId(String fbAppId) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setNeedsCost(boolean needsCost) {
    }

    public void setSendInBackground(boolean sendInBackground) {
    }

    public void setDelayStart(double delayStart) {
    }
}
