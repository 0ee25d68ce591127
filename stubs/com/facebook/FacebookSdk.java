// Stand-in for the Facebook SDK's FacebookSdk: keeps whether the SDK was initialised; nothing is collected or sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized void fullyInitialize() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Nothing starts by itself here. */
    public static void setAutoInitEnabled(boolean flag) {
    }

    /** No advertiser id is collected here. */
    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
    }
}
