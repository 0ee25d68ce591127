package com.adjust.sdk;

// Stand-in for Adjust OnAttributionChangedListener.
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
