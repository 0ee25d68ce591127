/*
 * Gathers Google UMP consent and starts the ad SDKs once ads may be requested. initUMPSDK requests
 * a consent update and shows the form if UMP needs one. It calls initializeAdSDK when the form is
 * dismissed, and also right away if consent is already on record. initializeAdSDK relies on the
 * flags and ad IDs that SDKConfigPresent.handleSdkConfigSuccess sets, and each of them stays off
 * until that has run.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class UMPPresent {
    /**
     * Debug switches: only when both isUseTestDevice and isUseEEA are set does the request use the
     * debug geography and test device, and isResetUMP clears stored consent after the request is
     * started.
     */
    public static boolean isUseTestDevice;
    public static boolean isUseEEA;
    public static boolean isResetUMP;
    /**
     * Held statically so the dismissal callback can call canRequestAds on the same instance.
     */
    public static ConsentInformation consentInformation;

    public static void initUMPSDK() {
        // With both debug flags the request below uses the debug geography and test device.
        ConsentRequestParameters params;
        if (isUseTestDevice && isUseEEA) {
            ConsentDebugSettings consentDebugSettings = new ConsentDebugSettings.Builder(AwInSDK.mActivity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("b5454152-ac71-444e-b199-1c2b170b603b")
                    .build();

            params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(consentDebugSettings)
                    .build();
        } else {
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        consentInformation = UserMessagingPlatform.getConsentInformation(AwInSDK.mActivity);
        consentInformation.requestConsentInfoUpdate(
                AwInSDK.mActivity,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(AwInSDK.mActivity, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            // Ads may still start after a form error, because canRequestAds is
                            // checked either way.
                            if (formError != null) {
                                // Consent gathering failed.
                                LogTool.d(String.format("%s: %s",
                                        formError.getErrorCode(),
                                        formError.getMessage()));
                            }
                            // Consent has been gathered.
                            if (consentInformation.canRequestAds()) {
                                LogTool.d("initUMPSDK--可加载广告1");
                                initializeAdSDK();
                            }
                        }
                    });
                },
                formError -> {
                    // A failed update is only logged; ads may still start from the check below.
                    LogTool.d(String.format("%s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()));
                }
        );

        // Checked at once, without waiting for the update, so consent from an earlier session can
        // start ads immediately.
        if (consentInformation.canRequestAds()) {
            LogTool.d("initUMPSDK--可加载广告2");
            initializeAdSDK();
        }

        if (isResetUMP) {
            consentInformation.reset();
        }

        // Recorded as true every time this runs, whatever the consent outcome.
        SPUtils.save("aw_sdk_sp_ump_authorzation", true);
    }

    /**
     * 初始化广告
     */
    public static void initializeAdSDK() {
        // Nothing starts unless the server enabled client ad reporting. Each platform then starts
        // only if its ad block was in the config, and AdPresent only when CONFIG_AD_IDS is
        // non-empty.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {

            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.init();
            }

            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.init();
            }

            if (!Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
                AdPresent.init();
            }
            LogTool.d("调用广告初始化接口");
        }
    }

}
