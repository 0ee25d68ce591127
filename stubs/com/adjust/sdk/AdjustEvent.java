// Stand-in for Adjust AdjustEvent: an event token with its revenue and callback parameters; nothing reads them here.
package com.adjust.sdk;

public class AdjustEvent {
    public AdjustEvent(String eventToken) {
    }

    public void setRevenue(double revenue, String currency) {
    }

    public void addCallbackParameter(String key, String value) {
    }
}
