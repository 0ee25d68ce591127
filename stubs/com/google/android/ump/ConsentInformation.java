// Stand-in for Google UMP ConsentInformation: the consent given is stored in the app's preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    static final String PREFS = "ump_consent";
    static final String KEY_CONSENT_GIVEN = "consent_given";

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The update succeeds later on the main thread, as after a round trip to the consent server. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /**
     * False until the consent form has run; UMP also allows ads where no consent is required.
     */
    public boolean canRequestAds() {
        return prefs.getBoolean(KEY_CONSENT_GIVEN, false);
    }

    public void reset() {
        prefs.edit().clear().apply();
    }

    void setConsentGiven() {
        prefs.edit().putBoolean(KEY_CONSENT_GIVEN, true).apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
