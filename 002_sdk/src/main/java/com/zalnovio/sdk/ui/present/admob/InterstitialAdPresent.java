/*
 * Loads and shows one AdMob interstitial at a time, held in static fields shared by the load
 * callback, the show callbacks and the report senders. loadAd either preloads, reporting success
 * and keeping the ad for a later call, or loads and shows at once. A preload also arms a timer
 * that reports failure after timeOut seconds unless a success or failure cancels it first. A later
 * non-preload call for the same unit id shows the kept ad. Displays, clicks and closes go to
 * AwInSDK.interstitialAdListener and are sent as ad reports, and the ad is dropped once shown, so
 * each loaded ad shows once.
 */
package com.zalnovio.sdk.ui.present.admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

/***
 * Description: 广告展示处理
 */
public class InterstitialAdPresent {

    /**
     * The kept ad; null before a load, after a failure and once it has been shown.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Timer for the current preload's timeout, together with its task below. Either load outcome
     * cancels and clears both.
     */
    public static Timer powerTimer;

    public static TimerTask powerStateTimer;

    /**
     * mAdId is the kept ad's unit id and is cleared by reset. m_AdId keeps the last loaded unit
     * for reports, and ad_Platform holds the adapter's short class name or "AdMob".
     */
    public static String mAdId, m_AdId, ad_Platform;

    /**
     * adIsPreload is true while a loaded ad is kept.
     */
    public static boolean adIsPreload, isReward;

    public static String ad_place,adExt;

    public static Double ad_Revenue;


    /**
     * 加载插页广告
     * @param sceneId
     */
    public static void loadAd(String sceneId, String place, boolean isPreload, int timeOut, String ext) {
        // Place is saved before the checks and becomes the place in reports for whichever ad is
        // shown next.
        ad_place = place;
        if (!AdmobPresent.AD_INIT_FLAG){
            callLoadInterstitialFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)){
            callLoadInterstitialFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(AdmobPresent.interstitialAd)){
            callLoadInterstitialFailed("未获取到广告id配置");
            return;
        }
        String adId = AdmobPresent.interstitialAd.get(sceneId);
        // Each precondition failure is reported before any timer is armed.
        if (Kits.Empty.check(adId)){
            callLoadInterstitialFailed("服务端未配置该广告id");
            return;
        }

        // Every preload arms the timeout; a timer left by an earlier preload is cancelled first.
        if (isPreload){
            if (powerTimer != null){
                // Cancelling the old Timer discards its pending task, so only the newest preload
                // can time out.
                powerTimer.cancel();
            }
            powerTimer = new Timer();
            powerStateTimer = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread and calls the listener from there.
                    // The load itself is not cancelled, so a later onAdLoaded can still report
                    // success.
                    callLoadInterstitialFailed("Time Out");
                }
            };
            // timeOut is in seconds; 5 schedules the task at 5000 ms. A load success or failure
            // cancels it first.
            powerTimer.schedule(powerStateTimer,timeOut*1000);
        }
        if (mInterstitialAd != null){
            // Reuse needs a kept, loaded ad whose unit id matches this scene's. Any other state,
            // including a different unit, falls through to a reset and a new load.
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload){
                if (isPreload){
                    // A repeat preload of the kept unit only reports success again, which also
                    // cancels the timer just armed.
                    callLoadInterstitialSuccess();
                    return;
                }else {
                    //展示广告
                    showAd();
                    resetLocalAd();
                }
                return;
            }
        }
        // Drops any kept ad before requesting, so an ad preloaded for another unit is discarded.
        resetLocalAd();

        LogTool.d( "准备加载广告 : "+adId);
        // 创建 AdMob 广告请求
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous and its result arrives in one of the two callbacks below.
        InterstitialAd.load(AwInSDK.mActivity,adId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                String message = adError.toString();
                LogTool.d( "广告失败onAdFailed: "+ FastJsonUtils.toJson(adError));
                resetLocalAd();
                callLoadInterstitialFailed(message);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                LogTool.d("onAdReady");
                // Print MediationAdapterClassName.
                LogTool.d("adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
                mAdId = adId;
                m_AdId = adId;
                adIsPreload = true;
                adExt = ext;
                //监听广告平台
                String adapterStr = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                if (adapterStr != null){
                    try {
                        int lastIndex = adapterStr.lastIndexOf(".");
                        ad_Platform = adapterStr.substring(lastIndex + 1);
                    }catch (Exception e){
                        throw new RuntimeException(e);
                    }
                }else {
                    ad_Platform = "AdMob";
                }
                //准备成功后调用
                callLoadInterstitialSuccess();
                //如要求不预处理，准备好直接播放Ad
                if (isPreload){
                    return;
                }
                // Shown right after loading when not preloading. The ad is then dropped, so
                // isReadyAD returns false afterwards.
                showAd();
                //展示一次广告后清空当前广告
                resetLocalAd();
            }
        });

    }

    /**
     * 展示广告
     */
    public static void showAd() {
        // Does nothing without a kept ad. The paid-event and full-screen callbacks are set on the
        // ad before show, so they keep firing after resetLocalAd clears the field.
        if (mInterstitialAd != null){
            //收益回报
            getAdReward(mInterstitialAd);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    LogTool.d("Interstitial onAdClicked");
                    callInterstitialClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogTool.d("广告被撤销");
                    callInterstitialClosed();
                    // The close report has already been sent, and it carries no revenue. The reset
                    // then clears revenue and any kept ad.
                    resetLocalAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogTool.d("Interstitial onAdDisplayFailed:"+adError.getMessage());
                    // Only the listener hears of a display failure; no report is sent and the ad
                    // is not cleared here.
                    callInterstitialDisplayFailed(adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    LogTool.d("Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The show report carries whatever revenue is stored when this callback runs.
                    callInterstitialDisplayed();
                }
            });
            // Show the ad.
            mInterstitialAd.show(AwInSDK.mActivity);
        }
    }

    public static boolean isReadyAD(){
        // True only while an ad is kept and marked as loaded.
        if (mInterstitialAd != null){
            LogTool.d("rewardedAd.isReadyAD---："+adIsPreload);
            return adIsPreload;
        }else {
            LogTool.d("rewardedAd.isReadyAD---："+"null");
            return false;
        }
    }

    /**
     * 广告货币价值回报
     * @param interstitialAd
     */
    public static void getAdReward(final InterstitialAd interstitialAd) {
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                //admob 广告价值回报
                ChannelReportPresent.AdmobAdRevenue(interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo(),adValue);
                // Micros become currency units, so 250000 is stored as 0.25.
                ad_Revenue = adValue.getValueMicros()/1E6;
            }
        });
    }

    /**
     * Unlike the banner reset, this one is unconditional. m_AdId, ad_place, adExt and ad_Platform
     * survive, so reports fired by callbacks of a dropped ad still carry them.
     */
    public static void resetLocalAd() {
            mInterstitialAd = null;
            mAdId = "";
            adIsPreload = false;
            ad_Revenue = 0.0;
    }

    public static void callLoadInterstitialFailed(String msg) {
        LogTool.d("callLoadInterstitialFailed");
        // The pending timeout is cancelled and cleared before notifying, so it cannot fire after
        // this preload's reported failure.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if(AwInSDK.interstitialAdListener != null){
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(msg);
        }
    }

    public static void callLoadInterstitialSuccess() {
        LogTool.d("callLoadInterstitialSuccess");
        // Same timer teardown as on failure, so a successful preload cannot later time out.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if(AwInSDK.interstitialAdListener != null){
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
    }

    public static void callInterstitialClicked() {
        LogTool.d("callInterstitialClicked");
        if(AwInSDK.interstitialAdListener != null){
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        // ad_type "2" marks interstitial reports.
        reportData.ad_type = "2";
        reportData.action_type = "click";
        reportData.ad_platform = ad_Platform;
        reportData.ad_data = adExt;
        HttpClient.adReport(reportData);
    }

    public static void callInterstitialDisplayFailed(String msg) {
        LogTool.d("callInterstitialDisplayFailed");
        if(AwInSDK.interstitialAdListener != null){
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(msg);
        }
    }


    public static void callInterstitialClosed() {
        LogTool.d("callInterstitialClicked");
        if(AwInSDK.interstitialAdListener != null){
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.ad_type = "2";
        reportData.action_type = "close";
        reportData.ad_platform = ad_Platform;
        reportData.ad_data = adExt;
        HttpClient.adReport(reportData);
    }

    public static void callInterstitialDisplayed() {
        LogTool.d("callInterstitialDisplayed");
        if(AwInSDK.interstitialAdListener != null){
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        // Only show reports set status and revenue.
        reportData.status = 1;
        reportData.ad_type = "2";
        reportData.action_type = "show";
        reportData.ad_platform = ad_Platform;
        reportData.ad_data = adExt;
        reportData.revenue = ad_Revenue;
        HttpClient.adReport(reportData);
    }
}
