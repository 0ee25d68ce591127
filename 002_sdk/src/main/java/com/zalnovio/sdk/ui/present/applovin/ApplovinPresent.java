/*
 * Front for the AppLovin MAX SDK. init checks that the AppLovin classes are present, selects the
 * max mediation provider with verbose logging, and starts the SDK. The SDK's completion callback
 * then sets AD_INIT_FLAG and notifies AwInSDK.adInitListener. The load, show, hide and readiness
 * calls hand off to one present class per ad format. The four static maps hold ad unit ids keyed
 * by scene id for those classes to look up. Each public method's AD_INIT_FLAG check only logs, and
 * the call is still forwarded.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import java.util.HashMap;

public class ApplovinPresent {
    /**
     * Stays false when the library is missing and until the SDK reports initialisation;
     * BannerAdPresent.loadAd refuses to load while it is false.
     */
    public static boolean AD_INIT_FLAG = false;
    /**
     * Maps scene id to ad unit id, one map per format; BannerAdPresent.loadAd fails when bannerAd
     * is empty or has no entry for the scene.
     */
    public static HashMap<String, String> rewardedAd = new HashMap<>();
    public static HashMap<String, String> interstitialAd = new HashMap<>();
    public static HashMap<String, String> bannerAd = new HashMap<>();
    public static HashMap<String, String> openAd = new HashMap<>();

    public static void init() {
        boolean isImport = Kits.isLibraryImported("com.applovin.sdk.AppLovinSdk");
        LogTool.d("isImport--" + isImport);
        if (!isImport) {
            AD_INIT_FLAG = false;
            LogTool.d("未导入AppLovin MAX Sdk依赖库");
            return;
        }

        // getInstance is given the stored activity, so AwInSDK.mActivity must be set before init
        // runs.
        AppLovinSdk.getInstance(AwInSDK.mActivity).setMediationProvider("max");
        AppLovinSdk.getInstance(AwInSDK.mActivity).getSettings().setVerboseLogging(true);
        AppLovinSdk.initializeSdk(AwInSDK.mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LogTool.d("AppLovinSdk初始化成功");
                LogTool.d("isTestMode=" + configuration.isTestModeEnabled());
                // AD_INIT_FLAG is set before the listener is notified, so a load started from
                // inside initAdSuccess already sees the SDK as initialised.
                AD_INIT_FLAG = true;
                callInitSuccess();
            }
        });
    }


    public static void loadBanner(String sceneId,ViewGroup adViewContainer,String ext) {
        LogTool.d("AppLovinSdk--loadBanner-sceneId=" + sceneId);
        // This is only a log; the banner class itself checks the flag again and reports a load
        // failure to the listener when it is false.
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        BannerAdPresent.loadAd(sceneId, adViewContainer,ext);

    }

    public static void loadRewarded(String sceneId, String place,boolean isPreload,int timeout,String ext) {
        LogTool.d("AppLovinSdk--loadVideo-sceneId=" + sceneId+";isPreload="+isPreload+";timeOut="+timeout);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        RewardedAdPresent.loadAd(sceneId,place, isPreload,timeout,ext);
    }

    public static void loadInterstitial(String sceneId,  String place,boolean isPreload,int timeout,String ext) {
        LogTool.d("AppLovinSdk--loadInterstitial-sceneId=" + sceneId+";isPreload="+isPreload+";timeOut="+timeout);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        InterstitialAdPresent.loadAd(sceneId,place, isPreload,timeout,ext);
    }

    public static void loadOpenAd(String sceneId, String  place,boolean isPreload,int timeout,String ext) {
        LogTool.d("AppLovinSdk---sceneId=" + sceneId+";isPreload="+isPreload+";timeOut="+timeout);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        OpenAdPresent.loadAd(sceneId,place, isPreload,timeout,ext);
    }

    public static void hideBanner(Activity activity) {
        LogTool.d("AppLovinSdk--hideBanner ");
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        BannerAdPresent.hideBanner();
    }

    public static boolean isReadyAD(AdType adType) {
        LogTool.d("isReadyAD type：" + adType);
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        // Dispatches by format; any other value, including null, falls through and yields false.
        if (adType == AdType.BANNER) {
            return BannerAdPresent.isReadyAD();
        } else if (adType == AdType.REWARDED) {
            return RewardedAdPresent.isReadyAD();
        } else if (adType == AdType.INTERSTITIAL) {
            return InterstitialAdPresent.isReadyAD();
        } else if (adType == AdType.OPENAD) {
            return OpenAdPresent.isReadyAD();
        }
        return false;
    }

    public static void adDebugger(Activity activity) {
        LogTool.d("AppLovinSdk--adDebugger");
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        // Uses the activity passed in rather than AwInSDK.mActivity.
        AppLovinSdk.getInstance(activity).showMediationDebugger();

    }

    public static void showBanner(String sceneId, String place, String ext){
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        // The placement must be stored before showAd, which reads ad_place when it makes the
        // banner visible.
        BannerAdPresent.ad_place = place;
        BannerAdPresent.showAd();
    }

    public static void  onDestroy(Activity activity){
        LogTool.d("AppLovinSdk--onDestroy");
        if (!AD_INIT_FLAG) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        // Releases the rewarded, interstitial and banner state in that order.
        RewardedAdPresent.onDestroy(activity);
        InterstitialAdPresent.onDestroy(activity);
        BannerAdPresent.onDestroy(activity);
    }

    public static void callInitSuccess() {
        LogTool.d("AppLovinSdk--callInitSuccess");
        // With a null listener the success is dropped silently; nothing here replays it later.
        if (AwInSDK.adInitListener!=null){
            AwInSDK.adInitListener.initAdSuccess();
        }
    }
}
