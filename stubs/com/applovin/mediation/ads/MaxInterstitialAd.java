// Stand-in for AppLovin MaxInterstitialAd: loads for its unit id; a shown ad pays, displays and hides.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void destroy() {
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
