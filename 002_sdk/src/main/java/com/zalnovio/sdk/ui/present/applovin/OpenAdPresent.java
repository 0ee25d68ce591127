/*
 * Loads and shows AppLovin MAX app-open ads with the same static-field pattern as the interstitial
 * flow. The ad unit id comes from ApplovinPresent.openAd, events go to AwInSDK.openAdListener, and
 * reports use ad_type "3". resetLocalAd keeps the MaxAppOpenAd object, and after a close or a
 * display failure the listener reloads that same object. A load that is not a preload reports
 * success and then clears the reuse fields without showing the ad. showAd is the only path that
 * displays it.
 */
package com.zalnovio.sdk.ui.present.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OpenAdPresent {
    /**
     * Survives resetLocalAd, so isReadyAD and the reloads in the listener keep working on the same
     * object between shows.
     */
    public static MaxAppOpenAd maxAppOpenAd;

    /**
     * Id used by the reuse check; it is emptied by resetLocalAd, while m_AdId keeps the id for
     * reports.
     */
    public static String mAdId;
    public static boolean adIsPreload = false;

    public static Timer powerTimer;
    public static TimerTask powerStateTimer;

    public static boolean isReward = false;

    public static String ad_place;

    public static String m_AdId;
    /**
     * Set by the revenue listener in showAd and zeroed by resetLocalAd; only the show report sends
     * it.
     */
    public static Double ad_Revenue;
    public static String ad_Platform;

    public static String adExt;



    /**
     * Same checks and reuse rules as the interstitial flow. The place is kept in ad_place for the
     * show and its reports.
     */
    public static void loadAd(String scene, String place, boolean isPreload, int delaytime,String adext) {
        ad_place = place;
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadOpenAdFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(scene)) {
            callLoadOpenAdFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(ApplovinPresent.openAd)) {
            callLoadOpenAdFailed("未获取到广告id配置");
            return;
        }
        String adid = ApplovinPresent.openAd.get(scene);
        if (Kits.Empty.check(adid)) {
            callLoadOpenAdFailed("服务端未配置该广告id");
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
                    callLoadOpenAdFailed("Time Out");
                }
            };
            // Seconds to milliseconds, e.g. 3 becomes 3000. The load's success or failure cancels
            // the timer.
            powerTimer.schedule(powerStateTimer, delaytime * 1000);
        }

        // Reuse requires a matching id and a finished load; while adIsPreload is false, a new
        // object is created instead.
        if (maxAppOpenAd != null) {
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adid) && adIsPreload) {
                if (isPreload) {
                    callLoadOpenAdSuccess();
                } else {
                    // showAd passes ad_place, set above, as the placement.
                    showAd();
                    resetLocalAd();
                }
                return;
            }
        }

        // Clears the reuse fields, so the new ad can only be reused after its own onAdLoaded sets
        // them again.
        resetLocalAd();

        LogTool.d("准备加载广告 : " + adid);
        maxAppOpenAd = new MaxAppOpenAd(adid, AwInSDK.mActivity);
        maxAppOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogTool.d("onAdLoaded=" + maxAd.getNetworkName());
                ad_Platform = maxAd.getNetworkName();
                // adid, adext and isPreload are those of the loadAd call that created this
                // listener, and this includes the reloads triggered on close.
                mAdId = adid;
                m_AdId =adid;
                adExt = adext;
                adIsPreload = true;

                callLoadOpenAdSuccess();
                if (isPreload) {
                    return;
                }
                // After this, the reuse check fails for this ad, though isReadyAD can still return
                // true because it asks the SDK directly.
                resetLocalAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogTool.d("广告展示");
                callOpenAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogTool.d("广告隐藏");
                callOpenAdClose();
                // The reload comes back to onAdLoaded with the creating call's isPreload. If that
                // call was a preload, the ad becomes reusable again, e.g. preload, show, close,
                // reload, and the next loadAd reuses it.
                maxAppOpenAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogTool.d("点击广告");
                callOpenAdClick();
            }


            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // The failure message here is the MaxError's toString, while display failures pass
                // getMessage.
                String error = maxError.toString();
                LogTool.d("onAdLoadFailed: " + FastJsonUtils.toJson(maxError));
                callLoadOpenAdFailed(error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                LogTool.d("onAdDisplayFailed: " + FastJsonUtils.toJson(maxError));
                callOpenAdDisplayFailed(maxError);
                maxAppOpenAd.loadAd();
            }
        });
        maxAppOpenAd.loadAd();
    }

    /**
     * Shows only when the SDK reports ready; otherwise it returns silently.
     */
    public static void showAd() {
        if (maxAppOpenAd.isReady()) {
            maxAppOpenAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    ChannelReportPresent.MaxAdRevenue(ad);
                    ad_Revenue = ad.getRevenue();
                }
            });
            maxAppOpenAd.showAd(ad_place);
        }
    }

    /**
     * The log prints adIsPreload, but the result is the SDK's own readiness.
     */
    public static boolean isReadyAD() {
        if (maxAppOpenAd == null) {
            LogTool.d("OpenAd.isReadyAD---：null");
            return false;
        } else {
            LogTool.d("OpenAd.isReadyAD---：" + adIsPreload );
            return maxAppOpenAd.isReady();
        }

    }

    /**
     * Unlike the interstitial flow, the ad object is kept so it can be reloaded.
     */
    public static void resetLocalAd() {
        LogTool.d("OpenAd---resetLocalAd");
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.0;
    }

    public static void callLoadOpenAdSuccess() {
        LogTool.d("OpenAd---callLoadOpenAdSuccess");
        // Cancelling and nulling the timer stops a pending timeout from reporting a failure after
        // this success.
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
     * Reached from the early checks, from load errors, and from the timeout task on the Timer's
     * thread.
     */
    public static void callLoadOpenAdFailed(String errorMsg) {
        LogTool.d("OpenAd---callLoadOpenAdFailed:" + errorMsg);
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;


        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(errorMsg);
        }

    }

    public static void callOpenAdClose() {
        LogTool.d("OpenAd---callOpenAdClose");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClose();
        }

        // Report fields describe the most recently loaded ad, taken from the static fields.
        AdReportData Rdata =new AdReportData();
        Rdata.ad_place = ad_place;
        Rdata.ad_id = m_AdId;
        Rdata.ad_type = "3";//开屏
        Rdata.action_type ="close";
        Rdata.ad_platform = ad_Platform;
        Rdata.ad_data = adExt;

        HttpClient.adReport(Rdata);


    }

    public static void callOpenAdClick() {
        LogTool.d("OpenAd---callOpenAdClick");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClicked();
        }

        AdReportData Rdata =new AdReportData();
        Rdata.ad_place = ad_place;
        Rdata.ad_id = m_AdId;
        Rdata.ad_type = "3";//开屏
        Rdata.action_type ="click";
        Rdata.ad_platform = ad_Platform;
        Rdata.ad_data = adExt;

        HttpClient.adReport(Rdata);
    }

    public static void callOpenAdDisplayed() {
        LogTool.d("OpenAd---callOpenAdDisplayed");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayed();
        }
        AdReportData Rdata =new AdReportData();
        Rdata.ad_place = ad_place;
        Rdata.ad_id = m_AdId;
        // Only the show report carries a status and the revenue.
        Rdata.status = 1;
        Rdata.ad_type = "3";//开屏
        Rdata.action_type ="show";
        Rdata.ad_platform = ad_Platform;
        Rdata.ad_data = adExt;
        Rdata.revenue = ad_Revenue;

        HttpClient.adReport(Rdata);
    }

    /**
     * Only the listener is told; no report is sent and no timer is touched.
     */
    public static void callOpenAdDisplayFailed(MaxError maxError) {
        LogTool.d("OpenAd---callOpenAdDisplayFailed:" + maxError);
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayFailed(maxError.getMessage());
        }
    }
}
