// Stand-in for Google Mobile Ads AdView: a banner loads into this view, or fails to with no network; made visible, it makes one paid impression.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        // Only connectivity decides the outcome; unit id and request go unchecked, and the banner
        // is a text view of the unit id.
        NetworkInfo network = getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(2, "Network error"));
            }
            return;
        }
        TextView content = new TextView(getContext());
        content.setText(adUnitId);
        removeAllViews();
        addView(content);
        responseInfo = new ResponseInfo();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /** A loaded banner that becomes visible is seen once and earns an estimated 0.01 USD. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && responseInfo != null) {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(1, "USD", 10000));
            }
        }
    }
}
