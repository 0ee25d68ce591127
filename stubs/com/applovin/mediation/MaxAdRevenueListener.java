package com.applovin.mediation;

// Stand-in for AppLovin MaxAdRevenueListener.
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
