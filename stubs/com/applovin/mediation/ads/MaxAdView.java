// Stand-in for AppLovin MaxAdView: a banner loads into this view, or fails to with no network; made visible, it makes one paid impression.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private boolean loaded;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * The listener is called before loadAd returns, while the SDK loads asynchronously and reports
     * later.
     */
    public void loadAd() {
        NetworkInfo network = getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1009, "No network"));
            }
            return;
        }
        TextView content = new TextView(getContext());
        content.setText(adUnitId);
        removeAllViews();
        addView(content);
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.BANNER, placement, 0.01));
        }
    }

    /** The shown banner is not refreshed with new ads here. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /** A loaded banner that becomes visible is seen once and earns 0.01 USD. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && loaded) {
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, placement, 0.01);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        }
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
        listener = null;
        revenueListener = null;
    }
}
