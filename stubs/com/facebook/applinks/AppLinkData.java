// Stand-in for the Facebook SDK's AppLinkData: the app was not installed from a link here, so the deferred fetch answers with no link.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized");
        }
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
