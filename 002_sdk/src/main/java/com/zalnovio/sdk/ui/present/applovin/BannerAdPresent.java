/*
 * Keeps a single MAX banner view in static state and drives its lifecycle. loadAd validates the
 * scene and its ad unit id, builds a hidden view with auto-refresh off inside the caller's
 * container, and starts loading. showAd makes the view visible, sets the placement and starts
 * refresh; hideBanner hides it again, and onDestroy detaches and destroys it. SDK events from the
 * view are relayed to AwInSDK.bannerAdListener. Clicks and displays are also posted to the server
 * through HttpClient.adReport with the stored placement, ad unit id, network and ext. Calls are
 * expected in the order loadAd, showAd, then hideBanner or onDestroy.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

public class BannerAdPresent {

    /**
     * The one banner view shared by every scene id; showAd, hideBanner, isReadyAD and onDestroy
     * all act on it.
     */
    public static MaxAdView adView;
    /**
     * Both ids are set on load, but resetLocalAd clears only mAdId, so reports, which use m_AdId,
     * keep the last loaded id.
     */
    public static String mAdId;
    /**
     * True only after onAdLoaded; isReadyAD also requires the view to exist.
     */
    public static boolean adIsPreload = false;
    /**
     * Null until the first revenue callback or a reset, so a show report can carry a null revenue.
     */
    public static Double ad_Revenue;
    /**
     * Written by ApplovinPresent.showBanner just before showAd.
     */
    public static String ad_place;
    public static boolean isReward;
    public static String adExt;
    public static String ad_Platform;
    public static String m_AdId;

    public static void loadAd(String sceneId, ViewGroup adViewContainer,String ext) {
        // Checks run in this order; the first failure is reported through onBannerLoadFailed and
        // stops the load.
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadBannerFailed("广告SDK未初始化成功");
            return;
        }

        if (Kits.Empty.check(sceneId)) {
            callLoadBannerFailed("场景id不能为空");
            return;
        }

        if (Kits.Empty.check(ApplovinPresent.bannerAd)) {
            callLoadBannerFailed("未获取到广告id配置");
            return;
        }
        // The scene id must be a key of the banner map; a scene with no entry ends in a load
        // failure here.
        String adId = ApplovinPresent.bannerAd.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadBannerFailed("服务端未配置该广告id");
            return;
        }
        // An existing view is reported as loaded without reloading. This happens even if it was
        // built for another scene or has not finished loading; a failed load has cleared it.
        if (adView != null) {
            callBannerLoadedSuccess();
            return;
        }

        resetLocalAd();

        if (adView != null) {
            return;
        }

        // The width is read from the container at call time. Before layout, getWidth returns 0,
        // and then the view fills the container's width instead.
        int width = adViewContainer.getWidth() > 0 ? adViewContainer.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        MaxAdFormat maxAdFormat = MaxAdFormat.BANNER;
        // The adaptive banner height comes in dp and is converted to pixels; for example, 50 dp on
        // a screen of density 2 gives about 100 px.
        int heightDp = maxAdFormat.getAdaptiveSize(AwInSDK.mActivity).getHeight();

        int heightPx = AppLovinSdkUtils.dpToPx(AwInSDK.mActivity, heightDp);
        adView = new MaxAdView(adId, AwInSDK.mActivity);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        // Created hidden with refresh stopped, so a loaded banner stays invisible until showAd is
        // called.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogTool.d("banner onAdLoaded");
                ad_Platform = maxAd.getNetworkName();
                // Ids and ext are recorded only on success, so click and show reports describe the
                // last banner that loaded.
                mAdId = adId;
                m_AdId = adId;
                adIsPreload = true;
                adExt = ext;
                callBannerLoadedSuccess();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                LogTool.d("banner onAdDisplayed");
                callBannerExpanded();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogTool.d("onAdHidden from:" + ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                LogTool.d("banner onAdClicked");
                callBannerClicked();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                LogTool.d("banner onAdLoadFailed:" + FastJsonUtils.toJson(maxError));
                // Clearing the view lets the next loadAd build a fresh one instead of reporting
                // the failed view as loaded.
                resetLocalAd();
                callBannerLoadFailed(maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                LogTool.d("banner onAdDisplayFailed:" + FastJsonUtils.toJson(maxError));
                callBannerDisplayFailed(maxError.getMessage());
            }


            @Override
            public void onAdExpanded(MaxAd maxAd) {
                LogTool.d("banner onAdExpanded");
                if (AwInSDK.bannerAdListener != null) {
                    AwInSDK.bannerAdListener.onBannerExpanded();
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                LogTool.d("banner onAdCollapsed");
                callBannerCollapsed();
            }
        });

        // The view is attached to the caller's container before loading starts.
        adViewContainer.addView(adView);
        adView.loadAd();
    }

    public static void showAd() {
        if (adView != null) {
            // Each show installs a new revenue listener in place of the old one; every paid event
            // is forwarded to ChannelReportPresent and kept for the show report.
            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    ChannelReportPresent.MaxAdRevenue(ad);
                    ad_Revenue = ad.getRevenue();
                }
            });
            adView.setPlacement(ad_place);
            adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();
        }
    }

    public static void hideBanner() {
        LogTool.d("hideBanner");
        if (adView != null) {
            // The view is kept, so a later showAd shows it again and loadAd reports it as loaded
            // without reloading.
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }


    public static boolean isReadyAD() {
        return adView != null && adIsPreload;
    }

    public static void onDestroy(Activity activity) {
        LogTool.d("AppLovinSdk--onDestroy");
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // adIsPreload and the ids are left as they are, but isReadyAD still returns false
            // because the view becomes null.
            adView.destroy();
            adView = null;
        }
    }

    public static void resetLocalAd() {
        // Does nothing when there is no view, so ids and flags set earlier survive until
        // onAdLoaded overwrites them.
        if (adView != null) {
            adView = null;
            mAdId = "";
            adIsPreload = false;
            ad_Revenue = 0.0d;
        }
    }


    public static void callBannerDisplayFailed(String msg) {
        LogTool.d("callBannerDisplayFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerDisplayFailed(msg);
        }
    }

    public static void callBannerLoadFailed(String msg) {
        LogTool.d("callBannerLoadFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(msg);
        }
    }

    public static void callBannerClicked() {
        LogTool.d("callBannerClicked");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerClicked();
        }

        // Click reports carry type 1 and action click but no status or revenue, unlike the show
        // report.
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.ad_type = "1";
        adReportData.action_type = "click";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        HttpClient.adReport(adReportData);
    }

    public static void callBannerLoadedSuccess() {
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
    }

    /**
     * Used for precondition failures inside loadAd, while callBannerLoadFailed serves SDK load
     * errors; both reach the same onBannerLoadFailed.
     */
    public static void callLoadBannerFailed(String msg) {
        LogTool.d("callLoadBannerFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(msg);
        }
    }

    public static void callBannerCollapsed() {
        LogTool.d("callBannerCollapsed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerCollapsed();
        }
    }

    public static void callBannerExpanded() {
        LogTool.d("callBannerExpanded");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerExpanded();
        }

        // Only onAdDisplayed reaches this point, so each display sends one show report.
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = ad_place;
        adReportData.ad_id = m_AdId;
        adReportData.status = 1;
        adReportData.ad_type = "1";
        adReportData.action_type = "show";
        adReportData.ad_platform = ad_Platform;
        adReportData.ad_data = adExt;
        adReportData.revenue = ad_Revenue;
        HttpClient.adReport(adReportData);
    }

}
