/*
 * Captures the "awattrparam" query parameter from two sources, a Facebook deferred app link and
 * the launching intent's data URI. Both paths store the value through SPUtils.setDeepAttr.
 * initDeepLink needs the Facebook application id in the manifest metadata. getAttrJumpParams reads
 * AwInSDK.mActivity and so needs it to be non-null.
 */
package com.zalnovio.sdk.ui.present.facebook;

import android.content.Intent;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

public class FacebookReportPresent {


    public static void initDeepLink() {
        // Without an application id in the metadata, the SDK is never initialised here and no
        // deferred link is fetched.
        String fbId = Kits.Package.getAppMetaData("com.facebook.sdk.ApplicationId");
        if (Kits.Empty.check(fbId)) {
            LogTool.e("fbId is Null , not init");
            return;
        }

        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        // Runs asynchronously. Each null link, URI or parameter stops quietly and stores nothing.
        AppLinkData.fetchDeferredAppLinkData(AwInSDK.mApplication, appLinkData -> {
            if (appLinkData != null) {
                final Uri targetUri = appLinkData.getTargetUri();
                if (targetUri != null) {
                    String urlParameter = targetUri.getQueryParameter("awattrparam");
                    if (urlParameter != null) {
                        SPUtils.setDeepAttr(urlParameter);
                        LogTool.d("deep link getQueryParameter : " + urlParameter);
                    }
                }
            }
        });
    }

    /**
     * Reads the parameter from the intent that launched the current activity, so it only sees
     * links that opened the app directly.
     */
    public static void getAttrJumpParams() {
        Intent intent = AwInSDK.mActivity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String urlParameter = uri.getQueryParameter("awattrparam");
                if (urlParameter != null) {
                    LogTool.d("Intent urlParameter = " + urlParameter);
                    SPUtils.setDeepAttr(urlParameter);
                }
            }
        }
    }
}
