// Stand-in for the part AppLovin's interstitial, app-open and rewarded ads share: loads for its unit id; a shown ad pays, displays, plays and hides.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Ready at once, never failing, unlike AppLovin, which loads asynchronously and may report
     * onAdLoadFailed.
     */
    public void loadAd() {
        ready = true;
        if (listener != null) {
            listener.onAdLoaded(new MaxAd(adUnitId, format, null, 0.01));
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** The user sees the ad and closes it; the impression earns 0.01 USD. */
    public void showAd(String placement) {
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format, placement, 0.01);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (listener != null) {
            listener.onAdDisplayed(ad);
            played(ad);
            listener.onAdHidden(ad);
        }
    }

    /** What happens between display and close: nothing, unless the ad rewards. */
    void played(MaxAd ad) {
    }
}
