// Stand-in for AppLovin MaxAppOpenAd: loads for its unit id; a shown ad pays, displays and hides.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        ready = true;
        if (listener != null) {
            listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.APP_OPEN, null, 0.01));
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** The user sees the ad and closes it; the impression earns 0.01 USD. */
    public void showAd(String placement) {
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.APP_OPEN, placement, 0.01);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (listener != null) {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        }
    }
}
