// Stand-in for Google Mobile Ads AdRequest.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

public class AdRequest {

    /** True when this device's Android id is among the configured test device ids. */
    public boolean isTestDevice(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Unlike Google's, compares the unhashed id.
        return MobileAds.requestConfiguration != null
                && MobileAds.requestConfiguration.getTestDeviceIds().contains(deviceId);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
