package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads AdListener: banner events.
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdSwipeGestureClicked() {
    }

    public void onAdImpression() {
    }
}
