/*
 * Loads and shows AdMob rewarded ads for the SDK and reports their events. All state is static and
 * shared: at most one loaded ad is cached in mRewardedAd together with its unit id. A preload can
 * be served later by a loadAd call for the same place, or by showAd. A preload timeout Timer
 * reports failure unless callLoadSuccess or callLoadFailed cancels it first. Results go to
 * AwInSDK.awAdListener, and show, click and close events are also posted to the server through
 * HttpClient.adReport.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告加载及展示
 */
public class AdPresent {


    public static final HashMap<String,Boolean> map = new HashMap<>();

    /**
     * Set from whether the AdMob classes are on the classpath; it becomes true before
     * MobileAds.initialize reports completion, so loads are not blocked on initialization.
     */
    public static boolean AD_INIT_FLAG;


    /**
     * Timer and task for the current preload timeout; both are nulled again by callLoadSuccess and
     * callLoadFailed.
     */
    public  static Timer powerTimer;
    public  static TimerTask powerStateTimer = null;


    public static void init() {

        // Checking for the class by name lets the SDK run without the AdMob library; every public
        // entry point then fails through AD_INIT_FLAG.
        boolean isImport = Kits.isLibraryImported("com.google.android.gms.ads.MobileAds");
        LogTool.d("isImport--"+isImport);
        if (!isImport){
            AD_INIT_FLAG = false;
            LogTool.d("未导入Admob依赖库");
            return;
        }else {
            AD_INIT_FLAG = true;
        }


        MobileAds.initialize(AwInSDK.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogTool.d("MobileAds初始化成功");
                LogTool.d("s"+MobileAds.getInitializationStatus());

                callInitSuccess();
            }
        });
    }


    /**
     * The only cached ad; it is set by onAdLoaded and cleared by resetLocalAd.
     */
    public static RewardedAd mRewardedAd;

    /**
     * True while mRewardedAd holds a finished load; together with mAdId it decides whether loadAd
     * can reuse the cached ad.
     */
    public static boolean adIsPreload;
    /**
     * mAdId is cleared by resetLocalAd, but m_AdId is kept so that close and click reports that
     * arrive after a reset still carry the unit id.
     */
    public static String ad_place, ad_Platform, m_AdId, mAdId;
    /**
     * Set when the user earns the reward; reportVideoClose maps it to status 1, otherwise 0.
     */
    public static boolean isReward = false;

    /**
     * @param place     场景id
     * @param isPreload 是否预加载，为false时加载完成后直接展示广告
     * @param timeout   预加载超时时间（秒）
     */
    public static void loadAd(String place, boolean isPreload, int timeout) {

        // The checks run in order and each reports its own message through callLoadFailed; only
        // the last one needs the server-side mapping from place to unit id.
        if (!AD_INIT_FLAG) {
            callLoadFailed("调用失败，admob未初始化，或未导入admob依赖库");
            return;
        }


        if (Kits.Empty.check(place)) {
            callLoadFailed("场景id不能为空");
            return;
        }

        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }

        // Constants.CONFIG_AD_IDS maps a place id to an AdMob unit id; an unknown place gives an
        // empty or null value and fails below.
        String AD_UNIT_ID = Constants.CONFIG_AD_IDS.get(place);


        if (Kits.Empty.check(AD_UNIT_ID)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }

        //正在预加载
        if (isPreload) {
            // Every preload gets its timeout; a timer left by an earlier preload is cancelled
            // first, so it cannot report a failure for this one.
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

            // The timeout is given in seconds, so timeout 5 schedules the failure after 5000 ms;
            // it runs on the Timer thread, not the UI thread.
            powerTimer.schedule(powerStateTimer, timeout * 1000);
        }
        //只允许一个对象存在，终止掉多余对象
        //已经有对象了
        if (mRewardedAd != null) {
            //ID相同，是预加载的，说明本次预加载无用，直接调用广告加载成功就完事儿了
            if (!Kits.Empty.check(mAdId) && mAdId.equals(AD_UNIT_ID) && adIsPreload) {
                // Reuse path: a preload just reports success, which also cancels the timer set
                // above; a direct load shows the cached ad and drops it from the cache.
                if (isPreload) {
                    callLoadSuccess();
                } else {
                    showAd();
                    resetLocalAd();
                }
                return;
            }
        }

        //因为只能存在一个对象，所以当ID变动时，清理资源
        resetLocalAd();
        LogTool.d("准备加载广告 : " + AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(AwInSDK.mActivity);
        RewardedAd.load(AwInSDK.mActivity, AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The message passed on is the SDK error's toString; the full error is logged as
                // JSON.
                String msg = adError.toString();
                LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(adError));
                //清理资源
                resetLocalAd();

                callLoadFailed(msg);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                LogTool.d("onAdReady");
                LogTool.d("adapter class name: " + rewardedAd.getResponseInfo().getMediationAdapterClassName());

                // Both ids are set: mAdId for the reuse check and m_AdId for reports.
                mAdId = AD_UNIT_ID;
                m_AdId = AD_UNIT_ID;

                adIsPreload = true;

                //平台赋值
                String mediationAdapterClassName = rewardedAd.getResponseInfo().getMediationAdapterClassName();
                if (mediationAdapterClassName != null) {
                    try {
                        // Keeps the text after the last dot, so "a.b.FooAdapter" gives
                        // "FooAdapter"; a name without a dot is kept whole because lastIndexOf
                        // returns -1.
                        ad_Platform = mediationAdapterClassName.substring(mediationAdapterClassName.lastIndexOf(".") + 1);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // No mediation adapter name is treated as AdMob's own network.
                    ad_Platform = "AdMob";
                }


                // Revenue reporting is attached at load time, so both preloaded and directly shown
                // ads report revenue.
                getAdReward(rewardedAd);

                // Runs before showAd in the non-preload case, so the listener gets loadSuccess
                // before any video callbacks.
                callLoadSuccess();

                //非预加载，直接展示
                if (isPreload) {

                } else {
                    showAd();
                    resetLocalAd();
                }
            }
        });


    }

    /**
     * 上报广告收益
     */
    public static void getAdReward(RewardedAd rewardedAd) {
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Sends the paid amount together with the adapter that served the ad.
                ChannelReportPresent.AdmobAdRevenue(rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
            }
        });
    }

    /**
     * 清理广告缓存数据
     */
    public static void resetLocalAd() {
        // m_AdId, ad_Platform and ad_place are left as they are, so reports made after this reset
        // keep their values.
        mRewardedAd = null;
        mAdId = "";
        adIsPreload = false;
        isReward = false;
    }

    /**
     * 展示广告
     */
    public static void showAd() {
        if (!AD_INIT_FLAG) {
            callLoadFailed("调用失败，admob未初始化，或未导入admob依赖库");
            return;
        }


        if (mRewardedAd != null) {
            // The callback is set before show so that it also receives the first events of this
            // show.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    LogTool.d("点击广告");
                    reportAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogTool.d("广告被撤销");
                    // Must run before resetLocalAd, which clears isReward; reversing them would
                    // always report status 0.
                    reportVideoClose();
                    resetLocalAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogTool.d("广告播放失败");
                    // A failed show clears the cache, so the next loadAd makes a fresh request.
                    resetLocalAd();
                    //直接调用广告加载失败
                    callLoadFailed("播放失败");
                }

                @Override
                public void onAdImpression() {
                    LogTool.d("Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogTool.d("onAdVideoStart");

                    callVideoStart();
                    reportAdShow();
                }
            });

            mRewardedAd.show(AwInSDK.mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogTool.d("onUserRewarded");
                    // Set before the callbacks so that a later close report records the view as
                    // rewarded.
                    isReward = true;
                    //上传上报
                    ChannelReportPresent.adReport();
                    callVideoCompleted();
                    callRewardVerify();
                }
            });
        } else {
            LogTool.d("广告未加载");
        }
    }


    public static void callInitSuccess() {
        LogTool.d("callInitSuccess");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.initSuccess();
        }
    }

    public static void callLoadSuccess() {
        // A new load starts with no reward earned.
        isReward = false;
        LogTool.d("callLoadSuccess");

        // Stops the preload timeout so it cannot report a failure after a success.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }

        powerTimer = null;
        powerStateTimer = null;

        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadSuccess();
        }
    }

    public static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);

        // Also runs from the timeout task itself; cancelling there only stops further runs.
        if (powerTimer != null) {
            powerTimer.cancel();
        }
        if (powerStateTimer != null) {
            powerStateTimer.cancel();
        }

        powerTimer = null;
        powerStateTimer = null;

        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadFailed(msg);
        }
    }

    public static void callVideoStart() {
        LogTool.d("callVideoStart");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoStart();
        }
    }

    public static void callVideoCompleted() {
        LogTool.d("callVideoCompleted");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoCompleted();
        }
    }

    public static void callRewardVerify() {
        LogTool.d("callRewardVerify");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onRewardVerify();
        }
    }

    public static void reportVideoClose() {
        LogTool.d("callVideoClose");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoClosed();
        }

        AdReportData reportData = new AdReportData();

        // 1 if the user earned the reward during this show, else 0.
        if (isReward) {
            reportData.status = 1;
        } else {
            reportData.status = 0;
        }

        reportData.ad_id = m_AdId;
        reportData.ad_place = ad_place;
        // Every report from this class uses ad_type "0"; only the action_type differs: closed,
        // click or show.
        reportData.ad_type = "0";
        reportData.ad_platform = ad_Platform;
        reportData.action_type = "closed";
        HttpClient.adReport(reportData);
    }

    public static void reportAdClick() {
        LogTool.d("callAdClick");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onAdClick();
        }

        AdReportData reportData = new AdReportData();

        reportData.ad_id = m_AdId;
        reportData.ad_place = ad_place;
        reportData.ad_type = "0";
        reportData.ad_platform = ad_Platform;
        reportData.action_type = "click";
        HttpClient.adReport(reportData);
    }

    public static void reportAdShow() {
        LogTool.d("callAdClick");

        // Unlike click and close, a show event is sent only to the server, not to awAdListener;
        // callVideoStart covers the listener.
        AdReportData reportData = new AdReportData();
        reportData.ad_id = m_AdId;
        reportData.ad_place = ad_place;
        reportData.ad_type = "0";
        reportData.ad_platform = ad_Platform;
        reportData.action_type = "show";
        HttpClient.adReport(reportData);
    }

}
