/*
 * Routes the SDK's AdMob calls to per-format presenter classes and holds the state they share:
 * four maps from scene id to AdMob unit id, one per format, and the flag that AdMob has finished
 * initializing. init must run first, and the flag stays false until its asynchronous callback
 * fires. Until then, the banner and interstitial loaders in this package refuse with a failure
 * callback, while the methods here only log the missing initialization and still delegate. Loaders
 * look up the unit id by scene id, and an empty map or a scene with no entry makes them report
 * failure instead of requesting an ad.
 */
package com.zalnovio.sdk.ui.present.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Description: admob处理类
 */
public class AdmobPresent {
    /**
     * Maps scene id to unit id, one map per format. BannerAdPresent reads bannerAd and
     * InterstitialAdPresent reads interstitialAd, and each fails the load with a message when its
     * map is empty or lacks the scene.
     */
    public static HashMap<String,String> rewardedAd = new HashMap<>();

    public static HashMap<String,String> interstitialAd = new HashMap<>();

    public static HashMap<String,String> bannerAd = new HashMap<>();

    public static HashMap<String,String> openAd = new HashMap<>();

    /**
     * False until MobileAds reports initialization complete. It is also forced false when the
     * AdMob classes are not found, so every later load in the banner and interstitial classes
     * fails fast.
     */
    public static boolean AD_INIT_FLAG;

    public static void init() {
        // The class is looked up by name before any MobileAds call. When it is absent, init
        // returns with the flag false and the app's init listener is never called.
        boolean isImport = Kits.isLibraryImported("com.google.android.gms.ads.MobileAds");
        LogTool.d("isImport--"+isImport);
        if (!isImport){
            AD_INIT_FLAG = false;
            LogTool.d( "未导入Admob依赖库");
            return ;
        }
        // Initialization runs asynchronously with the activity held in AwInSDK.mActivity. Loads
        // requested before the callback find the flag still false.
        MobileAds.initialize(AwInSDK.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogTool.d( "MobileAds初始化成功");
                LogTool.d("s"+MobileAds.getInitializationStatus());
                // The flag is set before the listener is notified, so a load started from inside
                // initAdSuccess already sees AdMob as initialized.
                AD_INIT_FLAG = true;
                callInitSuccess();
            }
        });
    }

    /**
     * 加载banner广告
     * @param sceneId
     * @param group
     * @param ext
     */
    public static void loadBanner(String sceneId, ViewGroup group, String ext) {
        LogTool.d("AdmobSdk--loadBanner-sceneId="+sceneId);
        // Only logged: the call still goes on, and BannerAdPresent.loadAd checks the flag itself
        // and reports the failure to the banner listener.
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        BannerAdPresent.loadAd(sceneId,group,ext);
    }

    /**
     * 展示banner广告
     * @param sceneId
     */
    public static void showBanner(String sceneId, String place, String ext) {
        LogTool.d("AdmobSdk--showBanner-sceneId="+sceneId+";ext="+ext);
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        // The place set here is the ad_place sent in the banner's later show and click reports. It
        // replaces the scene id that loadBanner stored there.
        BannerAdPresent.ad_place = place;
        BannerAdPresent.showAd();
    }

    /**
     * 预加载激励广告
     * @param sceneId
     * @param place
     * @param isPreload
     * @param timeOut
     * @param ext
     */
    public static void loadRewarded(String sceneId, String place,boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadVideo-sceneId="+sceneId+";isPreload="+isPreload+";timeOut="+timeOut);
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        RewardedAdPresent.loadAd(sceneId,place,isPreload,timeOut,ext);
    }

    /**
     * 预加载插页广告
     * @param sceneId
     * @param place
     * @param isPreload
     * @param timeOut
     * @param ext
     */
    public static void loadInterstitial(String sceneId, String place, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadInterstitial-sceneId="+sceneId+";isPreload="+isPreload+";timeOut="+timeOut);
        // Only logged; InterstitialAdPresent.loadAd repeats the check and reports the failure to
        // the interstitial listener.
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        InterstitialAdPresent.loadAd(sceneId,place,isPreload,timeOut,ext);
    }

    /**
     * 预加载开屏广告
     * @param sceneId
     * @param place
     * @param isPreload
     * @param timeOut
     * @param ext
     */
    public static void loadOpenAd(String sceneId, String place, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadInterstitial-sceneId="+sceneId+";isPreload="+isPreload+";timeOut="+timeOut);
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        OpenAdPresent.loadAd(sceneId,place,isPreload,timeOut,ext);
    }

    /**
     * 隐藏banner广告
     * @param activity
     */
    public static void hideBanner(Activity activity) {
        LogTool.d("AdmobSdk--hideBanner ");
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        BannerAdPresent.hideBanner();
    }

    /**
     * 广告是否准备好
     * @param type
     * @return
     */
    public static boolean isReadyAD(AdType type) {
        LogTool.d("isReadyAD type：" +type);
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        // Any type other than these four, including null, falls through every comparison and
        // yields false.
        if (type == AdType.BANNER){
            return BannerAdPresent.isReadyAD();
        }else if (type == AdType.REWARDED){
            return  RewardedAdPresent.isReadyAD();
        }else if(type ==AdType.INTERSTITIAL){
            return  InterstitialAdPresent.isReadyAD();
        }else if(type ==AdType.OPENAD){
            return  OpenAdPresent.isReadyAD();
        }
        return false;
    }

    /**
     * 广告测试
     * @param activity
     */
    public static void adDebugger(Activity activity) {
        if (!AD_INIT_FLAG){
            LogTool.d( "调用失败，admob未初始化，或未导入admob依赖库");
        }
        // Registers the ids from Constants.ADID as test device ids on the global request
        // configuration, which applies to requests made after this call. It then opens the ad
        // inspector, and closing the inspector only logs, whether or not an error is passed.
        List<String> testDeviceIds = Arrays.asList(Constants.ADID);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.openAdInspector(activity, new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(AdInspectorError adInspectorError) {
                LogTool.d("AdmobSdk--adDebugger");
            }
        });

    }

    /**
     * Forwards AdMob readiness to the app's init listener when one is registered. The init
     * callback calls this after setting the flag.
     */
    public static void callInitSuccess() {
        LogTool.d("AdmobSdk--callInitSuccess");
        if(AwInSDK.adInitListener != null){
            AwInSDK.adInitListener.initAdSuccess();
        }
    }

}
