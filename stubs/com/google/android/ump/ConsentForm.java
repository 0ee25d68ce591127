package com.google.android.ump;

// Stand-in for Google UMP ConsentForm: its dismissal listener.
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
