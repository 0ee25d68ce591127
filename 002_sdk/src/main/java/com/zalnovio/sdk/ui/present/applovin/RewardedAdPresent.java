/*
 * Loads, caches and shows AppLovin MAX rewarded ads, and forwards their lifecycle to the SDK's
 * rewarded-ad listener and to the ad report endpoint. loadAd resolves a scene id to an ad unit id.
 * It then either reuses a cached loaded ad or creates a new MaxRewardedAd whose listener routes
 * each MAX event into one of the call* methods. All state is static and shared: the current ad,
 * the cached unit id, the timeout timer, and the placement, platform, extra data and revenue that
 * the reports read. A preload keeps the loaded ad so a later non-preload call with the same unit
 * id can show it. A non-preload shows the ad as soon as it loads and then drops the reference
 * through resetLocalAd.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AppLovin激励视频混介实现
 */
public class RewardedAdPresent {

    /**
     * Revenue of the last paid impression; the revenue listener set in showAd writes it,
     * resetLocalAd sets it to 0.0, and the reward report sends it.
     */
    public static Double ad_Revenue;
    public static String adExt;
    /**
     * Last ad whose revenue was paid; callRewardVerify hands it to
     * ChannelReportPresent.MaxAdRevenue.
     */
    public static MaxAd maxAd;
    /**
     * Unit id of the loaded ad held in rewardedAd; resetLocalAd blanks it, so a match in loadAd
     * means that same ad is still cached.
     */
    public static String mAdId;
    /**
     * Unit id of the last loaded ad, kept for reports; resetLocalAd does not touch it, so close
     * and click reports after a show still carry it.
     */
    public static String m_AdId;
    /**
     * True only between onAdLoaded and the next resetLocalAd; loadAd requires it before reusing
     * the cached ad.
     */
    public static boolean adIsPreload;
    /**
     * Placement of the latest loadAd call; it is passed to the MAX show call and copied into every
     * report.
     */
    public static String ad_place;
    public static final HashMap<String, Boolean> map = new HashMap<>();
    public static Timer powerTimer;//用来保存定时任务的Timer
    public static TimerTask powerStateTimer = null;//加载超时定时任务
    /**
     * Current MAX ad instance; distinct from ApplovinPresent.rewardedAd, which maps scene ids to
     * unit ids.
     */
    public static MaxRewardedAd rewardedAd;
    /**
     * Network name of the last loaded ad, copied into the reports.
     */
    public static String ad_Platform;
    public static boolean isReward = false;

    /**
     * Loads a rewarded ad for the scene id; isPreload true only caches it and
     * reports success, false shows it as soon as it is ready. Timeout is in seconds and applies
     * only to preloads.
     */
    public static void loadAd(String sceneId, String place, boolean isPreload, int timeout, String ext) {
        // Stored before any check, so even a load that fails replaces the placement that later
        // reports use.
        ad_place = place;
        // Each failure path reports through callLoadFailed and returns before any ad or timer
        // state is changed.
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadFailed("\u5e7f\u544aSDK\u672a\u521d\u59cb\u5316\u6210\u529f");
            return;
        }

        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("\u573a\u666fid\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        LogTool.d("rewardedAd---" + ApplovinPresent.rewardedAd);
        if (Kits.Empty.check(ApplovinPresent.rewardedAd)) {
            callLoadFailed("\u672a\u83b7\u53d6\u5230\u5e7f\u544aid\u914d\u7f6e");
            return;
        }
        // The scene id selects an ad unit id from the server-provided configuration map.
        String adId = ApplovinPresent.rewardedAd.get(sceneId);

        if (Kits.Empty.check(adId)) {
            callLoadFailed("\u670d\u52a1\u7aef\u672a\u914d\u7f6e\u8be5\u5e7f\u544aid");
            return;
        }

        // Every preload arms the timer, after cancelling one an earlier preload left;
        // callLoadSuccess and callLoadFailed cancel it.
        if (isPreload) {
            if (powerTimer != null) powerTimer.cancel();
            powerTimer = new Timer();
            powerStateTimer = new TimerTask() {
                @Override
                public void run() {
                    callLoadFailed("Time Out");
                }
            };
            // timeout is seconds, e.g. 5 becomes 5000 ms.
            powerTimer.schedule(powerStateTimer, timeout * 1000);
        }
        // Reuse needs a cached ad loaded for the same unit id: a preload of scene A followed by a
        // non-preload of scene A shows the cached ad, while a non-preload of scene B falls through
        // and loads a new one.
        if (rewardedAd != null) {
            if (!Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
                if (isPreload) {//预加载
                    callLoadSuccess();
                } else {//即时加载
                    showAd();
                    // Clearing right after the show means the next loadAd builds a new instance
                    // instead of reusing the one just shown.
                    resetLocalAd();
                }
                return;
            }
        }
        resetLocalAd();
        // The listener set next receives every event of this load and of any later show of the
        // same instance.
        rewardedAd = MaxRewardedAd.getInstance(adId, AwInSDK.mActivity);
        rewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                LogTool.d("onAdVideoStart");
                callVideoStart();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                LogTool.d("");
                callVideoCompleted();
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                LogTool.d("onUserRewarded");
                callRewardVerify();
                ChannelReportPresent.adReport();//广告奖励回调上报
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogTool.d("onAdReady=" + maxAd.getNetworkName());
                ad_Platform = maxAd.getNetworkName();
                // These fields mark the ad as cached and record the unit id, network and ext value
                // that the show, click and close reports carry.
                mAdId = adId;
                m_AdId = adId;
                adExt = ext;
                adIsPreload = true;
                // Load success is signalled in both modes, which also cancels any preload timer,
                // before a non-preload ad is shown.
                callLoadSuccess();
                if (isPreload) {

                } else {
                    showAd();
                    resetLocalAd();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                LogTool.d("\u5e7f\u544a\u5c55\u793a");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                LogTool.d("\u5e7f\u544a\u9690\u85cf");
                callVideoClose();

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                LogTool.d("\u70b9\u51fb\u5e7f\u544a");
                callAdClick();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                String error = maxError.toString();
                LogTool.d("\u5e7f\u544a\u5931\u8d25onAdFailed: " + FastJsonUtils.toJson(maxError));
                // Clearing first means a later loadAd will not try to reuse this instance.
                resetLocalAd();
                callLoadFailed(error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                callAdDisplayFailed(maxError);
            }


        });
        rewardedAd.loadAd();
    }


    /**
     * Drops the cached ad and its unit id and zeroes revenue; m_AdId, ad_Platform, adExt and maxAd
     * are kept for reports on an ad already shown.
     */
    public static void resetLocalAd() {
        rewardedAd = null;
        mAdId = "";
        adIsPreload = false;
        ad_Revenue = 0.0;
    }


    /**
     * Shows the current ad only if MAX reports it ready, otherwise returns with no callback;
     * rewardedAd must be non-null when this is called.
     */
    public static void showAd() {
        if (rewardedAd.isReady()) {
            // The revenue listener is attached just before showing, so revenue paid for this
            // impression lands in ad_Revenue and maxAd.
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {

                    RewardedAdPresent.maxAd = maxAd;
                    RewardedAdPresent.ad_Revenue = maxAd.getRevenue();
                }
            });
            rewardedAd.showAd(ad_place);
        }
    }

    /**
     * 判断广告是否准备加载完成
     *
     * @return Boolean
     */
    public static boolean isReadyAD() {
        // Returns false when no ad is held, which is also the case right after a non-preload show
        // because resetLocalAd clears rewardedAd.
        if (rewardedAd != null) {
            LogTool.d("rewardedAd.isReadyAD---\uff1a" + rewardedAd.isReady());
            return rewardedAd.isReady();
        } else {
            LogTool.d("rewardedAd.isReadyAD---\uff1a" + "null");
            return false;
        }
    }

    /**
     * 应用程序退出结束是调用
     */
    public static void onDestroy(Activity mActivity) {
        LogTool.d("AppLovinSdk--onDestroy");

        // Only the current instance is destroyed; the timer and the report fields are left
        // unchanged.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /**
     * 加载成功事件
     */
    public static void callLoadSuccess() {
        LogTool.d("callLoadSuccess");
        // Both the Timer and its task are cancelled and cleared, so a pending timeout cannot later
        // report a failure for a load that succeeded.
        if (powerTimer != null) powerTimer.cancel();
        if (powerStateTimer != null) powerStateTimer.cancel();
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
    }

    /**
     * 加载失败事件
     */
    public static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        // Same cleanup as callLoadSuccess; when the timeout task calls this, it runs on the
        // Timer's thread, so the listener is invoked on that thread.
        if (powerTimer != null) powerTimer.cancel();
        if (powerStateTimer != null) powerStateTimer.cancel();
        powerTimer = null;
        powerStateTimer = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(msg);
        }
    }

    /**
     * 视频开始事件
     */
    public static void callVideoStart() {
        LogTool.d("callVideoStart");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
    }

    /**
     * 视频播放完成事件
     */
    public static void callVideoCompleted() {
        LogTool.d("callVideoCompleted");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedCompleted();
        }
    }

    /**
     * 广告奖励回调
     */
    public static void callRewardVerify() {
        LogTool.d("callRewardVerify");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }
        //广告上报
        AdReportData report = new AdReportData();
        report.ad_place = ad_place;
        report.ad_id = m_AdId;
        report.status = 1;
        report.ad_type = "0";
        report.action_type = "show";
        report.ad_platform = ad_Platform;
        report.ad_data = adExt;
        // Sends the revenue the listener last stored, or 0.0 if no payment has arrived since the
        // last resetLocalAd.
        report.revenue = ad_Revenue;
        HttpClient.adReport(report);
        // The stored ad is cleared once reported, so its revenue is not reported again.
        if (maxAd != null) {
            ChannelReportPresent.MaxAdRevenue(maxAd);
            maxAd = null;
        }
    }

    /**
     * 关闭广告时回调事件
     */
    public static void callVideoClose() {
        LogTool.d("callVideoClose");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }

        //广告上报
        AdReportData report = new AdReportData();
        report.ad_place = ad_place;
        report.ad_id = m_AdId;
        report.ad_type = "0";
        report.action_type = "close";
        report.ad_platform = ad_Platform;
        report.ad_data = adExt;
        HttpClient.adReport(report);

    }

    /**
     * 广告展示失败事件
     */
    public static void callAdDisplayFailed(MaxError maxError) {
        if (AwInSDK.rewardedAdListener != null) {
            // The error is flattened to "code:message", so code 5 with message "x" becomes "5:x".
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(maxError.getCode()+":"+maxError.getMessage());
        }
    }


    /**
     * 广告点击回调事件
     */
    public static void callAdClick() {
        LogTool.d("callAdClick");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }

        //点击上报
        AdReportData report = new AdReportData();
        report.ad_place = ad_place;
        report.ad_id = m_AdId;
        report.ad_type = "0";
        report.action_type = "click";
        report.ad_platform = ad_Platform;
        report.ad_data = adExt;
        HttpClient.adReport(report);
    }

}
