/*
 * Loads and shows a Google Mobile Ads app-open ad for a scene id and passes its lifecycle to
 * AwInSDK.openAdListener. It also sends click, close and show reports through HttpClient.adReport
 * with ad type "3". All state lives in static fields shared by loadAd, showAd and the callbacks,
 * so one ad is tracked at a time. loadAd checks the init flag and the ad id mapped to the scene,
 * may arm a timeout, and reuses a preloaded ad with a matching id; otherwise it requests a new
 * one. The display callbacks later read the report fields that were set at load time.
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
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Timer;
import java.util.TimerTask;

public class OpenAdPresent {
    /**
     * Set only in onAdLoaded and never cleared by resetLocalAd, so readiness has to come from
     * adIsPreload rather than from this field being non-null.
     */
    public static AppOpenAd appOpenAd;
    public static TimerTask powerStateTimer;
    public static Timer powerTimer;
    /**
     * True from a successful load until resetLocalAd; together with mAdId it decides whether
     * loadAd may reuse appOpenAd.
     */
    public static boolean adIsPreload;
    public static boolean isReward;
    /**
     * mAdId is cleared by resetLocalAd and serves only to match a cached ad, while m_AdId keeps
     * the id for reports sent after that reset.
     */
    public static String mAdId;
    public static String m_AdId;
    /**
     * Revenue in currency units from the latest paid event, set to 0.0 by resetLocalAd and sent
     * with the show report.
     */
    public static Double ad_Revenue;
    public static String ad_place;
    public static String ad_Platform;
    public static String adExt;


    public static void loadAd(final String sceneId, final String place, final boolean preload, int timeOut, String ext) {
        // Stored before any check, so even a rejected request changes the place that later reports
        // carry.
        ad_place = place;
        if (!AdmobPresent.AD_INIT_FLAG) {
            callLoadOpenAdFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadOpenAdFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(AdmobPresent.openAd)) {
            callLoadOpenAdFailed("未获取到广告id配置");
            return;
        }
        // The scene id is looked up in the server-provided map; an unknown sceneId yields
        // null, which the empty check turns into a failure instead of a load.
        final String adId = AdmobPresent.openAd.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadOpenAdFailed("服务端未配置该广告id");
            return;
        }

        if (preload) {
            // Every preload arms the timeout, after cancelling one an earlier preload left; the
            // load's success or failure cancels it.
            if (powerTimer != null) {
                powerTimer.cancel();
            }
            powerTimer = new Timer();
            powerStateTimer = new TimerTask() {
                @Override
                public void run() {
                    callLoadOpenAdFailed("Time Out");
                }
            };
            // The delay is in milliseconds, so timeOut 5 gives 5000. The task runs on the Timer's
            // own thread, and java.util.Timer throws IllegalArgumentException for a negative
            // delay.
            powerTimer.schedule(powerStateTimer, 1000 * timeOut);
        }

        if (appOpenAd != null) {
            if (!Kits.Empty.check(mAdId)) {
                if (mAdId.equals(adId) && adIsPreload) {
                    if (preload) {
                        callLoadOpenAdSuccess();
                        return;
                    } else {
                        showAd();
                        resetLocalAd();
                        return;
                    }
                }
            }
        }


        // Clearing before the request means a load for another id, or after a consumed ad, starts
        // with no reuse state; appOpenAd is replaced only when the new ad arrives.
        resetLocalAd();
        LogTool.d("准备加载广告 : " + adId);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The callbacks arrive asynchronously and use the adId and ext captured from this call, so
        // a later loadAd cannot change what they record.
        AppOpenAd.load(AwInSDK.mActivity, adId, adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(adError));
                        resetLocalAd();

                        // Handle the error.
                        callLoadOpenAdFailed(adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        LogTool.d("onAdReady");
                        LogTool.d("adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName());
                        mAdId = adId;
                        m_AdId = adId;
                        adIsPreload = true;
                        adExt = ext;
                        String mediationAdapterClassName = ad.getResponseInfo().getMediationAdapterClassName();
                        if (mediationAdapterClassName != null) {
                            try {
                                // Keeps the text after the last dot, so "com.example.FooAdapter"
                                // gives "FooAdapter"; with no dot, lastIndexOf returns -1 and the
                                // whole name is kept.
                                ad_Platform = mediationAdapterClassName.substring(mediationAdapterClassName.lastIndexOf(".") + 1);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            // A null adapter class name is recorded as AdMob itself.
                            ad_Platform = "AdMob";
                        }
                        // Reporting success here also cancels a pending preload timeout before the
                        // ad is shown.
                        callLoadOpenAdSuccess();

                        // A preload keeps the ad ready for a later loadAd or showAd; otherwise the
                        // ad is shown at once and the flags are cleared, while appOpenAd stays set.
                        if (preload) {
                            return;
                        }
                        showAd();
                        //清空本地缓存
                        resetLocalAd();
                    }
                });

    }

    public static void showAd() {
        // With no loaded ad nothing happens, and the listener gets no event at all.
        if (appOpenAd != null) {
            // The paid listener and the content callback are set anew on each call, just before
            // show, so revenue from this display updates ad_Revenue.
            getAdReward(appOpenAd);
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    LogTool.d("onAdClicked");
                    callOpenAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    super.onAdDismissedFullScreenContent();
                    LogTool.d("onAdDismissedFullScreenContent");
                    callOpenAdClose();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    LogTool.d("onAdFailedToShowFullScreenContent" + FastJsonUtils.toJson(adError));
                    callOpenAdDisplayFailed(adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression();
                    LogTool.d("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    super.onAdShowedFullScreenContent();
                    LogTool.d("onAdShowedFullScreenContent");
                    callOpenAdDisplayed();
                }
            });

            appOpenAd.show(AwInSDK.mActivity);
        }
    }

    /**
     * Returns false after resetLocalAd even though appOpenAd is still set, because only
     * adIsPreload marks an unconsumed ad.
     */
    public static boolean isReadyAD() {
        if (appOpenAd == null) {
            LogTool.d("appOpenAd.isReadyAD---：null");
            return false;
        }
        LogTool.d("appOpenAd.isReadyAD---：" + adIsPreload);
        return adIsPreload;
    }


    /**
     * Each paid event goes to ChannelReportPresent with the loaded adapter's info, and its value
     * is converted from micros, so 1,500,000 becomes 1.5.
     */
    public static void getAdReward(AppOpenAd openAd) {
        openAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                //admob广告收益
                ChannelReportPresent.AdmobAdRevenue(openAd.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
                ad_Revenue = adValue.getValueMicros() / 1000000.0;
            }
        });
    }

    /**
     * Clears the reuse state and revenue but keeps appOpenAd, m_AdId, ad_Platform and adExt, so an
     * ad already showing still reports its id and platform.
     */
    public static void resetLocalAd() {
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.00;
    }


    /**
     * 开屏广告加载成功
     */
    public static void callLoadOpenAdSuccess() {
        // Cancelling and nulling both stops the timeout from firing after this success and lets
        // the next preload create a fresh Timer.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoaded();
        }
    }

    /**
     * 开屏广告加载失败
     */
    public static void callLoadOpenAdFailed(String msg) {
        // The timeout task calls this too, so the listener may be notified on the Timer's thread
        // rather than the caller's.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(msg);
        }
    }


    /**
     * 开屏广告展示失败
     */
    public static void callOpenAdDisplayFailed(String msg) {
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayFailed(msg);
        }
    }

    /**
     * 开屏广告广告关闭
     */
    public static void callOpenAdClose() {
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClose();
        }
        // The close report reuses the fields set at load time and carries no status or revenue.
        AdReportData adPlayReportBean = new AdReportData();
        adPlayReportBean.ad_place = ad_place;
        adPlayReportBean.ad_id = m_AdId;
        adPlayReportBean.ad_type = "3";
        adPlayReportBean.action_type = "close";
        adPlayReportBean.ad_platform = ad_Platform;
        adPlayReportBean.ad_data = adExt;
        HttpClient.adReport(adPlayReportBean);
    }


    /**
     * 开屏广告广告点击
     */
    public static void callOpenAdClick() {
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClicked();
        }
        AdReportData adPlayReportBean = new AdReportData();
        adPlayReportBean.ad_place = ad_place;
        adPlayReportBean.ad_id = m_AdId;
        adPlayReportBean.ad_type = "3";
        adPlayReportBean.action_type = "click";
        adPlayReportBean.ad_platform = ad_Platform;
        adPlayReportBean.ad_data = adExt;
        HttpClient.adReport(adPlayReportBean);
    }

    /**
     * 开屏广告广告展示
     */
    public static void callOpenAdDisplayed() {
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayed();
        }
        AdReportData adPlayReportBean = new AdReportData();
        adPlayReportBean.ad_place = ad_place;
        adPlayReportBean.ad_id = m_AdId;
        // Only the show report sets status 1 and revenue, which holds the latest paid value or 0.0
        // if none arrived since the last reset.
        adPlayReportBean.status = 1;
        adPlayReportBean.ad_type = "3";
        adPlayReportBean.action_type = "show";
        adPlayReportBean.ad_platform = ad_Platform;
        adPlayReportBean.ad_data = adExt;
        adPlayReportBean.revenue = ad_Revenue;
        HttpClient.adReport(adPlayReportBean);

    }
}
