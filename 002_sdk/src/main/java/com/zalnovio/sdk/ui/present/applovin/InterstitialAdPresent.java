/*
 * Loads and shows one AppLovin MAX interstitial at a time, keeping it and its details in static
 * fields that every caller shares. loadAd checks the SDK flag and looks up the scene's ad unit id
 * in ApplovinPresent.interstitialAd. For a preload it arms a timeout, then either reuses an
 * already loaded ad with the same id or creates and loads a new MaxInterstitialAd. The ad's
 * listener feeds each event to a call* method. Each call* method notifies
 * AwInSDK.interstitialAdListener, and the click, close and show events also post an AdReportData
 * through HttpClient.adReport.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdPresent {
    /**
     * The single live ad; resetLocalAd nulls it after every show, so the next load builds a new
     * object.
     */
    public static MaxInterstitialAd interstitialAd;
    /**
     * Id of a loaded, not yet shown ad, used only by the reuse check; m_AdId keeps the same id
     * after resetLocalAd empties this one, for the event reports.
     */
    public static String mAdId;

    /**
     * True from onAdLoaded until resetLocalAd, so a matching mAdId alone is not enough to reuse an
     * ad that is still loading.
     */
    public static boolean adIsPreload;
    public static String ad_Platform;

    /**
     * Armed only by preload calls; callLoadInterstitialSuccess and callLoadInterstitialFailed
     * cancel and null both fields.
     */
    public static Timer powerTimer;
    public static TimerTask powerStateTimer;

    public static boolean isReward=false;

    public static String ad_place;
    public static String m_AdId;
    /**
     * Filled by the revenue listener set in showAd and reset to 0.0 by resetLocalAd; only the show
     * report sends it.
     */
    public static Double ad_Revenue;

    public static String adExt;


    /**
     * scene selects the ad unit id, place becomes the placement for showAd and the reports, and
     * isPreload decides between loading only and showing as soon as the ad is ready. Every failed
     * check returns before a timer is armed or an ad is created.
     */
    public static void loadAd(String scene, String place, boolean isPreload, int delaytime,String adext) {
        // Set before the checks, so even a rejected call changes the placement used by later shows
        // and reports.
        ad_place = place;
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadInterstitialFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(scene)) {
            callLoadInterstitialFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(ApplovinPresent.interstitialAd)) {
            callLoadInterstitialFailed("未获取到广告id配置");
            return;
        }
        String adid = ApplovinPresent.interstitialAd.get(scene);
        if (Kits.Empty.check(adid)) {
            callLoadInterstitialFailed("服务端未配置该广告id");
            return;
        }


        if (isPreload) {
            // An earlier preload's timer is cancelled before the new one replaces it.
            if (powerTimer != null) {
                powerTimer.cancel();
            }
            powerTimer = new Timer();
            powerStateTimer = new TimerTask() {
                @Override
                public void run() {
                    callLoadInterstitialFailed("Time Out");
                }
            };
            // Seconds are turned into milliseconds, e.g. 5 becomes 5000. The load's success or
            // failure cancels the timer.
            powerTimer.schedule(powerStateTimer, delaytime * 1000);
        }
        // Reuse case, e.g. a preload of scene "a" loaded id X, and now loadAd("a", ..., false,
        // ...) maps to X again: the ad is shown and dropped without reloading. A repeated preload
        // just reports success again.
        if (InterstitialAdPresent.interstitialAd != null) {
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adid) && adIsPreload) {
                //检测到是同一条
                if (isPreload) {
                    callLoadInterstitialSuccess();
                } else {
                    showAd();
                    resetLocalAd();
                }
                return;
            }
        }

        // Destroys and drops the previous ad before creating a new one; a shown ad was already
        // dropped right after its show.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        resetLocalAd();
        // The ad is bound to AwInSDK.mActivity, so that activity must be set before any load.
        interstitialAd = new MaxInterstitialAd(adid, AwInSDK.mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Interstitial ad is ready to be shown
                LogTool.d("Interstitial onAdLoaded");
                // adid and adext come from the loadAd call that built this listener, so the fields
                // describe that call's ad.
                ad_Platform = maxAd.getNetworkName();
                mAdId = adid;
                m_AdId = adid;
                adIsPreload = true;
                adExt = adext;

                callLoadInterstitialSuccess();

                if (isPreload) {
                    return;
                }
                //如果不是预加载就默认展示广告

                showAd();
                // The shown ad keeps sending its events to this listener after the field is
                // nulled. Reports still work because resetLocalAd leaves m_AdId, ad_Platform and
                // adExt as they are.
                resetLocalAd();
            }
            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Interstitial ad displayed
                LogTool.d("Interstitial onAdDisplayed");
                callInterstitialDisplayed();

            }
            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden
                LogTool.d("Interstitial-ad from:"+ad.getNetworkName());
                callInterstitialClosed();


            }
            @Override
            public void onAdClicked(MaxAd ad) {
                // Interstitial ad clicked
                LogTool.d("Interstitial onAdClicked");
                callInterstitialClicked();

            }
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                LogTool.d("Interstitial onAdLoadFailed:"+error.getMessage());
                callLoadInterstitialFailed(error.getMessage());
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Interstitial ad failed to display
                LogTool.d("Interstitial onAdDisplayFailed:"+error.getMessage());
                callInterstitialDisplayFailed(error.getMessage());

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Does nothing, with no callback, when the ad is not ready. The revenue listener is attached
     * just before the show so that ad_Revenue belongs to this ad.
     */
    public static void showAd() {
        if (interstitialAd.isReady()) {
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    ChannelReportPresent.MaxAdRevenue(ad);
                    ad_Revenue = ad.getRevenue();
                }
            });
            interstitialAd.showAd(ad_place);
        }
    }

    /**
     * After a show, resetLocalAd has nulled the ad, so this returns false until the next load
     * creates one.
     */
    public static boolean isReadyAD() {
        if (interstitialAd == null) {
            LogTool.d("interstitialAd.isReadyAD---：null");
            return false;
        } else {
            LogTool.d("interstitialAd.isReadyAD---：" + interstitialAd.isReady() );
            return interstitialAd.isReady();
        }
    }

    /**
     * Only the ad object is destroyed and cleared; the id, flags and report fields stay as they
     * were.
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("AppLovinSdk--onDestroy");
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }


    /**
     * Clears what the reuse check reads, without destroying the ad object.
     */
    public static void resetLocalAd() {
        interstitialAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.0;
    }

    public static void callInterstitialClicked() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }
        // Report fields come from the static fields, so they describe the most recently loaded ad.
        AdReportData Rdata =new AdReportData();
        Rdata.ad_place = ad_place;
        Rdata.ad_id = m_AdId;
        Rdata.ad_type = "2";//插屏
        Rdata.action_type ="click";
        Rdata.ad_platform = ad_Platform;
        Rdata.ad_data = adExt;

        HttpClient.adReport(Rdata);
    }

    public static void callInterstitialClosed() {
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }
        AdReportData Rdata =new AdReportData();
        Rdata.ad_place = ad_place;
        Rdata.ad_id = m_AdId;
        Rdata.ad_type = "2";//插屏
        Rdata.action_type ="close";
        Rdata.ad_platform = ad_Platform;
        Rdata.ad_data = adExt;

        HttpClient.adReport(Rdata);
    }

    public static void callInterstitialDisplayed() {
        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }

        AdReportData Rdata =new AdReportData();
        Rdata.ad_place = ad_place;
        Rdata.ad_id = m_AdId;
        // Only the show report carries a status and the revenue.
        Rdata.status = 1;
        Rdata.ad_type = "2";//插屏
        Rdata.action_type ="show";
        Rdata.ad_platform = ad_Platform;
        Rdata.ad_data = adExt;
        Rdata.revenue = ad_Revenue;

        HttpClient.adReport(Rdata);
    }

    /**
     * A display failure only notifies the listener: nothing is reported and no timer is touched.
     */
    public static void callInterstitialDisplayFailed(String msg) {
        LogTool.d("callInterstitialDisplayFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(msg);
        }
    }

    public static void callLoadInterstitialSuccess() {
        LogTool.d("callLoadInterstitialSuccess");
        // Both the Timer and its task are cancelled and nulled, so a pending timeout cannot also
        // report a failure after this success.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
    }

    /**
     * Also runs on the Timer's own thread when a preload times out, so the listener may be called
     * off the main thread.
     */
    public static void callLoadInterstitialFailed(String msg) {
        LogTool.d("callLoadInterstitialFailed-"+msg);
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(msg);
        }
    }

}
