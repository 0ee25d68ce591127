/*
 * Manages a single AdMob banner view held in static fields. loadAd creates the view for the
 * scene's unit id, attaches it hidden to the caller's container and requests an ad; showAd then
 * makes it visible and hideBanner hides it. Load results, clicks and impressions go to
 * AwInSDK.bannerAdListener. Clicks and impressions are also sent as ad reports carrying the place,
 * unit id, ext data and, for impressions, the last paid revenue. Only one view exists at a time,
 * so a load made while a view exists reports success without requesting anything.
 */
package com.zalnovio.sdk.ui.present.admob;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/***
 * Description: 广告展示处理
 */
public class BannerAdPresent {
    /**
     * The single banner view. It is null before the first load and after a failed load.
     */
    public static AdView mAdView ;

    /**
     * resetLocalAd clears mAdId, while m_AdId keeps the last loaded unit id for the reports.
     */
    public static String mAdId, m_AdId;

    /**
     * Set true only in onAdLoaded; isReadyAD needs both this flag and a view.
     */
    public static boolean adIsPreload;

    /**
     * Place and ext data copied into every show and click report.
     */
    public static String ad_place,adExt;

    /**
     * Revenue in currency units from the last paid event. It stays null until a reset or a paid
     * event sets it, and the show report sends it as it stands.
     */
    public static Double ad_Revenue;

    public static void loadAd(String sceneId, ViewGroup group, String ext){
        // The scene id serves as the place until showBanner supplies one.
        ad_place = sceneId;
        if (!AdmobPresent.AD_INIT_FLAG){
            callLoadBannerFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)){
            callLoadBannerFailed("场景id不能为空");
            return;
        }
        // Each precondition failure goes to the listener with its own message, and no view is
        // created.
        if (Kits.Empty.check(AdmobPresent.bannerAd)){
            callLoadBannerFailed("未获取到广告id配置");
            return;
        }
        String adId = AdmobPresent.bannerAd.get(sceneId);
        if (Kits.Empty.check(adId)){
            callLoadBannerFailed("服务端未配置该广告id");
            return;
        }
        // An existing view is reported as loaded right away, even if its own load has not finished;
        // a failed load has cleared it. Hide it and clear it with resetLocalAd before loading a
        // different unit.
        if(mAdView != null){
            callBannerLoadedSuccess();
            return;
        }
        resetLocalAd();
        if (mAdView != null){
            return;
        }
        // The view gets the container's current pixel size. A group that has not been laid out yet
        // reports 0, and then the view fills the group instead.
        int width = group.getWidth() > 0 ? group.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = group.getHeight() > 0 ? group.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;

        // 创建 AdMob 广告请求
        AdRequest adRequest = new AdRequest.Builder().build();

        // 初始化 AdView
        mAdView = new AdView(AwInSDK.mActivity);

        // The ad is requested at AdMob's standard banner size whatever the container measures. The
        // layout params only size the view inside the group.
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(adId);

        // 创建 LayoutParams，设置宽度和高度
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        mAdView.setLayoutParams(layoutParams);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogTool.d("banner onAdLoaded");
                // Unit id, ext data and the ready flag are set only on success, so a view whose
                // load is still pending is not ready for isReadyAD.
                mAdId = adId;
                m_AdId = adId;
                adExt = ext;
                adIsPreload = true;
                callBannerLoadedSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String message = adError.getMessage();
                LogTool.d("banner onAdLoadFailed:"+ FastJsonUtils.toJson(adError));
                // Dropping the field lets the next loadAd build a fresh view instead of reporting
                // this failed one as loaded.
                resetLocalAd();
                callBannerLoadFailed(message);
            }

            @Override
            public void onAdOpened() {
                LogTool.d("banner onAdOpened");
                if(AwInSDK.bannerAdListener != null){
                    AwInSDK.bannerAdListener.onBannerExpanded();
                }
            }

            @Override
            public void onAdClicked() {
                LogTool.d("banner onAdClicked");
                callBannerClicked();
            }

            @Override
            public void onAdClosed() {
                LogTool.d("banner onAdClosed");
            }

            @Override
            public void onAdSwipeGestureClicked() {
                LogTool.d("banner onAdSwipeGestureClicked");

            }

            @Override
            public void onAdImpression() {
                LogTool.d("banner onAdImpression");
                callBannerExpanded();
            }
        });
        // 添加 AdView 到 group
        group.addView(mAdView);
        // Kept hidden until showAd, so a loaded banner is not seen before the app asks for it.
        mAdView.setVisibility(View.GONE);

        // 加载 AdView
        mAdView.loadAd(adRequest);
    }

    /**
     * Checks only that a view exists, not that its ad has loaded.
     */
    public static void showAd() {
        LogTool.d("showBanner");
        if (mAdView == null){
            return;
        }
        //收益回报
        getAdReward();
         mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when a view exists. m_AdId, ad_place and adExt are kept for reports of the dropped
     * ad.
     */
    public static void resetLocalAd() {
        if(mAdView != null){
            mAdId = "";
            mAdView = null;
            adIsPreload = false;
            ad_Revenue = 0.0;
        }
    }

    /**
     * The view and its loaded ad are kept, so a later showAd can make it visible again.
     */
    public static void hideBanner() {
        LogTool.d("hideBanner");
        if (mAdView != null){
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * 广告货币价值回报
     */
    public static void getAdReward() {
        mAdView.setOnPaidEventListener(value -> {
            ChannelReportPresent.AdmobAdRevenue(mAdView.getResponseInfo().getLoadedAdapterResponseInfo(),value);
            // Micros are divided by 1E6, so 1500000 micros is stored as 1.5. The value is also
            // forwarded to ChannelReportPresent together with the adapter response info.
            ad_Revenue = value.getValueMicros()/1E6;
        });
    }

    public static boolean isReadyAD(){
        if(mAdView != null && adIsPreload){
            return adIsPreload;
        }
        return false;
    }

    /**
     * Used for precondition failures in loadAd; callBannerLoadFailed carries AdMob's own error
     * message instead. Neither one sends a report.
     */
    public static void callLoadBannerFailed(String errMsg) {
        LogTool.d("callLoadBannerFailed="+errMsg);
        if(AwInSDK.bannerAdListener != null){
            AwInSDK.bannerAdListener.onBannerLoadFailed(errMsg);
        }
    }

    public static void callBannerLoadedSuccess() {
        LogTool.d("callBannerLoadedSuccess");
        if(AwInSDK.bannerAdListener != null){
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
    }


    /**
     * The banner show report is sent from the impression callback; onAdOpened only tells the
     * listener. Its revenue is whatever the last paid event stored.
     */
    public static void callBannerExpanded() {
        LogTool.d("callBannerExpanded");
        if(AwInSDK.bannerAdListener != null){
            AwInSDK.bannerAdListener.onBannerExpanded();
        }
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.status = 1;
        // ad_type "1" marks banner reports, as "2" marks the interstitial ones.
        reportData.ad_type = "1";
        reportData.action_type = "show";
        reportData.ad_platform = "admob";
        reportData.ad_data = adExt;
        reportData.revenue = ad_Revenue;
        HttpClient.adReport(reportData);
    }

    public static void callBannerClicked() {
        LogTool.d("callBannerClicked");
        if(AwInSDK.bannerAdListener != null){
            AwInSDK.bannerAdListener.onBannerClicked();
        }
        // Click reports carry no status and no revenue.
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.ad_type = "1";
        reportData.action_type = "click";
        reportData.ad_platform = "admob";
        reportData.ad_data = adExt;
        HttpClient.adReport(reportData);
    }

    public static void callBannerLoadFailed(String msg) {
        LogTool.d("callBannerLoadFailed");
        if(AwInSDK.bannerAdListener != null){
            AwInSDK.bannerAdListener.onBannerLoadFailed(msg);
        }
    }
}
