package com.applovin.mediation;

// Stand-in for AppLovin MaxAdViewAdListener.
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
