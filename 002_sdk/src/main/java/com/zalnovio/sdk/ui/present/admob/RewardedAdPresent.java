/*
 * Loads and shows a Google Mobile Ads rewarded ad for a scene id and passes its events to
 * AwInSDK.rewardedAdListener. It also sends click, close and show reports with ad type "0". Static
 * fields shared by loadAd, showAd and the callbacks hold one ad at a time, the timeout timer and
 * the data each report needs. loadAd applies the same checks, timeout and reuse rules as the
 * app-open flow, and shows the ad as soon as it loads unless asked to preload. The show report and
 * the channel revenue are sent only when the user earns the reward, using the paid-event value
 * captured during display.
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
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class RewardedAdPresent {
    public static boolean adIsPreload;
    public static boolean isReward;
    /**
     * resetLocalAd nulls this field, so once an ad is shown, dismissed or fails to display, a new
     * load is needed.
     */
    public static RewardedAd mRewardedAd;
    public static TimerTask powerStateTimer;
    public static Timer powerTimer;
    public static String mAdId;
    public static String m_AdId;
    public static Double ad_Revenue;
    public static String ad_place;
    public static String ad_Platform;
    public static String adExt;
    /**
     * Paid-event data is held here until callRewardVerify forwards it to the channel.
     */
    public static AdapterResponseInfo loadedAdapterResponseInfo;
    public static AdValue adValue;

    public static void loadAd(final String sceneId, final String place, final boolean preload, int timeOut, String ext) {
        ad_place = place;
        if (!AdmobPresent.AD_INIT_FLAG) {
            callLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(AdmobPresent.rewardedAd)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }
        // An unknown scene yields null, which the empty check below turns into callLoadFailed.
        final String adId = AdmobPresent.rewardedAd.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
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
                    callLoadFailed("Time Out");
                }
            };
            // timeOut is in seconds, so 8 becomes 8000 ms; the task runs on the Timer's thread.
            powerTimer.schedule(powerStateTimer, 1000 * timeOut);
        }
        if (mRewardedAd != null) {
            if (!Kits.Empty.check(mAdId)) {
                // A cached ad counts only if it matches this id and is unconsumed; because
                // resetLocalAd nulls mRewardedAd, an ad that was already shown never passes.
                if (mAdId.equals(adId) && adIsPreload) {
                    if (preload) {
                        callLoadSuccess();
                        return;
                    } else {
                        // showAd registers the callbacks on the ad object first, so nulling the
                        // field right after does not stop its events.
                        showAd();
                        resetLocalAd();
                        return;
                    }
                }
            }
        }

        // Clears any stale cache before requesting, so a failed load leaves isReadyAD false.
        resetLocalAd();
        LogTool.d("准备加载广告 : " + adId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adRequest.isTestDevice(AwInSDK.mActivity);
        RewardedAd.load(AwInSDK.mActivity, adId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Unlike the app-open flow, the listener gets the error's full toString,
                        // not just its message.
                        String error = adError.toString();
                        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(adError));
                        resetLocalAd();
                        callLoadFailed(error);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        mRewardedAd = ad;
                        LogTool.d("onAdReady");
                        LogTool.d("adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName());
                        mAdId = adId;
                        m_AdId = adId;
                        adExt = ext;
                        adIsPreload = true;
                        String mediationAdapterClassName = ad.getResponseInfo().getMediationAdapterClassName();
                        if (mediationAdapterClassName != null) {
                            try {
                                // Keeps the text after the last dot, so "com.example.BarAdapter"
                                // gives "BarAdapter"; with no dot, the whole name is kept.
                                ad_Platform = mediationAdapterClassName.substring(mediationAdapterClassName.lastIndexOf(".") + 1);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            ad_Platform = "AdMob";
                        }
                        // Success is signalled before the automatic show, which also cancels any
                        // preload timeout.
                        callLoadSuccess();
                        //默认加载完自动展示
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
        if (mRewardedAd != null) {
            // The revenue listener is attached before show, so the paid event of this display
            // fills adValue for callRewardVerify.
            getAdReward(mRewardedAd);
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    LogTool.d("点击广告");
                    callAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    LogTool.d("广告被撤销");
                    // The close report goes out before resetLocalAd; it reads m_AdId, ad_Platform
                    // and adExt, which resetLocalAd leaves intact.
                    callVideoClose();
                    resetLocalAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    LogTool.d("广告播放失败");
                    // A failed display discards the ad, so isReadyAD turns false and the next
                    // loadAd requests a new one.
                    resetLocalAd();
                    callAdDisplayFailed(adError);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    LogTool.d("Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    LogTool.d("onAdVideoStart");
                    callVideoStart();
                }
            });


            //全屏
            mRewardedAd.show(AwInSDK.mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogTool.d("onUserRewarded");
                    // Completed is signalled before verify, and verify is the step that sends the
                    // show report and the channel revenue.
                    isReward = true;
                    ChannelReportPresent.adReport();
                    callVideoCompleted();
                    callRewardVerify();
                }
            });

        } else {
            LogTool.d("广告未加载");
        }
    }

    public static void getAdReward(RewardedAd rewardedAd) {
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
                // Stored rather than reported at once, so revenue reaches the channel only
                // together with an earned reward.
                loadedAdapterResponseInfo = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                adValue = value;
                // Converts micros to units, so 250,000 micros gives 0.25.
                ad_Revenue = value.getValueMicros() / 1000000.0;
            }
        });
    }


    public static boolean isReadyAD() {
        if (mRewardedAd == null) {
            LogTool.d("rewardedAd.isReadyAD---：null");
            return false;
        }
        LogTool.d("rewardedAd.isReadyAD---：" + adIsPreload);
        return adIsPreload;
    }


    /**
     * Keeps m_AdId, ad_Platform and adExt for reports; a show report sent after a reset with no
     * new paid event carries revenue 0.0.
     */
    public static void resetLocalAd() {
        mRewardedAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.00;
    }


    /**
     * Reached from the input checks, a load failure and the timeout task; it stops any pending
     * timeout before notifying the listener.
     */
    public static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(msg);
        }
    }

    /**
     * Cancelling here keeps the timeout from later reporting a failure for a load that succeeded.
     */
    public static void callLoadSuccess() {
        LogTool.d("callLoadSuccess");
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
    }

    public static void callAdClick() {
        LogTool.d("callAdClick");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }
        AdReportData adPlayReportBean = new AdReportData();
        adPlayReportBean.ad_place = ad_place;
        adPlayReportBean.ad_id = m_AdId;
        adPlayReportBean.ad_type = "0";
        adPlayReportBean.action_type = "click";
        adPlayReportBean.ad_platform = ad_Platform;
        adPlayReportBean.ad_data = adExt;
        HttpClient.adReport(adPlayReportBean);
    }

    public static void callRewardVerify() {
        LogTool.d("callRewardVerify");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }
        AdReportData adPlayReportBean = new AdReportData();
        adPlayReportBean.ad_place = ad_place;
        adPlayReportBean.ad_id = m_AdId;
        // Only this report sets status 1 and revenue, and it is sent on an earned reward rather
        // than on display start.
        adPlayReportBean.status = 1;
        adPlayReportBean.ad_type = "0";
        adPlayReportBean.action_type = "show";
        adPlayReportBean.ad_platform = ad_Platform;
        adPlayReportBean.ad_data = adExt;
        adPlayReportBean.revenue = ad_Revenue;
        HttpClient.adReport(adPlayReportBean);
        // Revenue goes to the channel only if a paid event arrived before the reward; otherwise it
        // is skipped. Once reported, the values are cleared so they are not reported again.
        if (loadedAdapterResponseInfo != null && adValue != null) {
            ChannelReportPresent.AdmobAdRevenue(loadedAdapterResponseInfo, adValue);
            loadedAdapterResponseInfo = null;
            adValue = null;
        }
    }

    /**
     * Display start only notifies the listener; no report is sent here.
     */
    public static void callVideoStart() {
        LogTool.d("callVideoStart");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
    }

    public static void callVideoCompleted() {
        LogTool.d("callVideoCompleted");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedCompleted();
        }
    }

    public static void callVideoClose() {
        LogTool.d("callVideoClose");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }
        AdReportData adPlayReportBean = new AdReportData();
        adPlayReportBean.ad_place = ad_place;
        adPlayReportBean.ad_id = m_AdId;
        adPlayReportBean.ad_type = "0";
        adPlayReportBean.action_type = "close";
        adPlayReportBean.ad_platform = ad_Platform;
        adPlayReportBean.ad_data = adExt;
        HttpClient.adReport(adPlayReportBean);
    }

    /**
     * The message joins code and text, so code 3 with text "X" gives "3:X"; no report is sent for
     * a failed display.
     */
    public static void callAdDisplayFailed(AdError adError) {
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(adError.getCode() + ":" + adError.getMessage());
        }
    }
}
