package com.adjust.sdk;

import android.content.Context;

// Stand-in for Adjust AdjustConfig: the app token, environment and start options.
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String AD_REVENUE_APPLOVIN_MAX = "applovin_max";
    public static final String AD_REVENUE_ADMOB = "admob";

    public final String appToken;
    public final String environment;
    public String fbAppId;
    public OnAttributionChangedListener onAttributionChangedListener;
    public LogLevel logLevel;
    public boolean needsCost;
    public boolean sendInBackground;
    public double delayStart;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setNeedsCost(boolean needsCost) {
        this.needsCost = needsCost;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setDelayStart(double delayStart) {
        this.delayStart = delayStart;
    }
}
