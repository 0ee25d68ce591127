// Stand-in for Google UMP UserMessagingPlatform: the consent form, when needed, ends with consent given.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (!information.canRequestAds()) {
            information.setConsentGiven();
        }
        // Called at once; UMP calls it after the form closes.
        listener.onConsentFormDismissed(null);
    }
}
