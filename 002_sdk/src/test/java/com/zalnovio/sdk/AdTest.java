package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.RewardedAdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.thinkingdata.analytics.TDAnalytics;

public class AdTest extends SdkTestBase {

    /** The names of the ad listener calls, in order. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        }));
    }

    /** Sets every ad listener, as a game does before it starts the SDK, then starts and logs in as a guest. */
    private AwInSDK startWithAdListeners() {
        return startWithAdListeners(recorder(AdInitListener.class));
    }

    private AwInSDK startWithAdListeners(AdInitListener adInitListener) {
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.setAdInitListener(adInitListener);
        sdk.setRewardedAdListener(recorder(RewardedAdListener.class));
        sdk.setInterstitialAdListener(recorder(InterstitialAdListener.class));
        sdk.setBannerAdListener(recorder(BannerAdListener.class));
        sdk.setOpenAdListener(recorder(OpenAdListener.class));
        sdk.setAwAdListener(recorder(AwAdListener.class));
        loginAsGuest();
        return sdk;
    }

    /** The ad reports the server got. */
    private List<JSONObject> adReportData() {
        List<JSONObject> reports = new ArrayList<>();
        for (Object report : server.reports("/report/h5/gg")) {
            reports.add(JSON.parseObject(((JSONObject) report).getString("data")));
        }
        return reports;
    }

    /** "ad_type:action_type" of each ad report the server got, sorted. */
    private List<String> adReports() {
        List<String> kinds = new ArrayList<>();
        for (JSONObject data : adReportData()) {
            kinds.add(data.getString("ad_type") + ":" + data.getString("action_type"));
        }
        Collections.sort(kinds);
        return kinds;
    }

    private static int count(String event) {
        int n = 0;
        for (int i = 0; i < FirebaseAnalytics.events.size(); i++) {
            n += FirebaseAnalytics.events.get(i).first.equals(event) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void admobAdsInEveryFormReachListenersAttributionAndServer() {
        server.config.getJSONObject("channel_ads").remove("max");
        AwInSDK sdk = startWithAdListeners();
        assertEquals(List.of("initAdSuccess", "initSuccess"), heard);

        assertFalse(sdk.isReadyAD(AdType.REWARDED));
        sdk.loadAd(AdType.REWARDED, "default", 5);
        assertTrue(sdk.isReadyAD(AdType.REWARDED));
        sdk.showAd(AdType.REWARDED, "default", "shop");
        assertFalse(sdk.isReadyAD(AdType.REWARDED));
        sdk.showAd(AdType.INTERSTITIAL, "default", "level_end", "{\"level\":3}");
        sdk.loadAd(AdType.OPENAD, "default", 5, "cold_start");
        sdk.showAd(AdType.OPENAD, "default", "start");
        FrameLayout bannerBox = new FrameLayout(game.get());
        game.get().setContentView(bannerBox);
        sdk.loadBannerAd("default", bannerBox, "");
        sdk.showBannerAd("default", "bottom");
        assertEquals(View.VISIBLE, bannerBox.getChildAt(0).getVisibility());
        sdk.hideBanner(game.get());
        assertEquals(View.GONE, bannerBox.getChildAt(0).getVisibility());
        sdk.loadAd("reward", 5);
        sdk.showAd("reward", "old_shop");
        sdk.adDebugger(game.get());

        assertEquals(List.of("initAdSuccess", "initSuccess",
                "onRewardedLoaded", "onRewardedStart", "onRewardedCompleted", "onRewardedVerify", "onRewardedClosed",
                "onInterstitialLoadSuccess", "onInterstitialDisplayed", "onInterstitialClosed",
                "onOpenAdLoaded", "onOpenAdDisplayed", "onOpenAdClose",
                "onBannerLoadedSuccess", "onBannerExpanded",
                "loadSuccess", "onVideoStart", "onVideoCompleted", "onRewardVerify", "onVideoClosed"), heard);
        assertNotNull(MobileAds.requestConfiguration);
        // Rewarded, interstitial, open, banner and the old rewarded each paid 0.01 USD once.
        assertEquals(5, Adjust.adRevenues.size());
        for (AdjustAdRevenue revenue : Adjust.adRevenues) {
            assertEquals("admob", revenue.source);
            assertEquals(0.01, revenue.revenue, 1e-9);
        }
        assertEquals(5, AppsFlyerAdRevenue.revenues.size());
        assertEquals(MediationNetwork.googleadmob, AppsFlyerAdRevenue.revenues.get(0).mediationNetwork);
        assertEquals(5, count("Ad_Impression_Revenue"));
        waitFor(() -> server.reports("/report/h5/gg").size() == 9);
        assertEquals(List.of("0:close", "0:closed", "0:show", "0:show", "1:show", "2:close", "2:show", "3:close", "3:show"),
                adReports());
        JSONObject rewardShow = adReportData().stream()
                .filter(d -> "shop".equals(d.getString("ad_place")) && "show".equals(d.getString("action_type"))).findFirst().get();
        assertEquals("example-admob-rewardedAd", rewardShow.getString("ad_id"));
        assertEquals(0.01, rewardShow.getDoubleValue("revenue"), 1e-9);
    }

    @Test
    public void applovinAdsStartAfterConsentAndReportRevenueOnce() {
        server.config.getJSONObject("channel_ads").remove("admob");
        server.config.put("is_ump", 1);
        server.config.put("thinking", JSON.parseObject("{\"shushu\":{\"APPID\":\"td-app\",\"SERVER_URL\":\"http://127.0.0.1:18080/td\"}}"));
        AwInSDK sdk = startWithAdListeners();
        assertTrue(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
        assertEquals(List.of("initAdSuccess", "initSuccess"), heard);

        sdk.showAd(AdType.REWARDED, "default", "shop");
        assertEquals(List.of("initAdSuccess", "initSuccess", "onRewardedLoaded", "onRewardedStart",
                "onRewardedCompleted", "onRewardedVerify", "onRewardedClosed"), heard);
        assertEquals(1, Adjust.adRevenues.size());
        assertEquals("applovin_max", Adjust.adRevenues.get(0).source);
        assertEquals(MediationNetwork.applovinmax, AppsFlyerAdRevenue.revenues.get(0).mediationNetwork);
        assertEquals(Integer.valueOf(512), TDAnalytics.thirdPartySharing.get(TDAnalytics.thirdPartySharing.size() - 1).first);
        assertEquals(1, count("Ad_Impression_Revenue"));
        assertEquals(1, count("Total_Ads_Renenue_test"));
        waitFor(() -> server.reports("/report/h5/gg").size() == 2);
        assertEquals("AppLovin", adReportData().get(0).getString("ad_platform"));
    }

    /** Starts with one network left in the config; the game preloads a rewarded ad from its init callback. */
    private AwInSDK startPreloadingFromInitCallback(String otherNetwork) {
        server.config.getJSONObject("channel_ads").remove(otherNetwork);
        return startWithAdListeners(() -> {
            heard.add("initAdSuccess");
            AwInSDK.getInstance().loadAd(AdType.REWARDED, "default", 1);
        });
    }

    /** Preloads each full-screen ad twice with a timeout of 1 s (the second time from the cache), then waits 1.5 s. */
    private void preloadTwiceAndWaitPastTimeout(AwInSDK sdk) {
        for (AdType type : new AdType[]{AdType.REWARDED, AdType.INTERSTITIAL, AdType.OPENAD}) {
            sdk.loadAd(type, "default", 1);
            sdk.loadAd(type, "default", 1);
        }
        pause(1500);
    }

    @Test
    public void admobAdsLoadFromInitCallbackNeverTimeOutOnceLoadedAndShowOpenAdWithItsPlace() {
        AwInSDK sdk = startPreloadingFromInitCallback("max");
        sdk.showAd(AdType.OPENAD, "default", "start");
        preloadTwiceAndWaitPastTimeout(sdk);
        assertEquals(List.of("initAdSuccess", "onRewardedLoaded", "initSuccess",
                "onOpenAdLoaded", "onOpenAdDisplayed", "onOpenAdClose",
                "onRewardedLoaded", "onRewardedLoaded", "onInterstitialLoadSuccess", "onInterstitialLoadSuccess",
                "onOpenAdLoaded", "onOpenAdLoaded"), heard);
        waitFor(() -> server.reports("/report/h5/gg").size() == 2);
        assertEquals(List.of("3:close", "3:show"), adReports());
        for (JSONObject data : adReportData()) {
            assertEquals("start", data.getString("ad_place"));
        }
    }

    @Test
    public void applovinAdsLoadFromInitCallbackNeverTimeOutOnceLoadedAndShowOpenAdWithItsPlace() {
        AwInSDK sdk = startPreloadingFromInitCallback("admob");
        preloadTwiceAndWaitPastTimeout(sdk);
        sdk.showAd(AdType.OPENAD, "default", "start");
        assertEquals(List.of("initAdSuccess", "onRewardedLoaded", "initSuccess",
                "onRewardedLoaded", "onRewardedLoaded", "onInterstitialLoadSuccess", "onInterstitialLoadSuccess",
                "onOpenAdLoaded", "onOpenAdLoaded", "onOpenAdDisplayed", "onOpenAdClose", "onOpenAdLoaded"), heard);
        waitFor(() -> server.reports("/report/h5/gg").size() == 2);
        assertEquals(List.of("3:close", "3:show"), adReports());
        for (JSONObject data : adReportData()) {
            assertEquals("start", data.getString("ad_place"));
        }
    }

    @Test
    public void bannersLoadedBeforeLayoutFillTheirBoxAndLoadAgainAfterAFailedLoad() {
        AwInSDK sdk = startWithAdListeners();
        FrameLayout bannerBox = new FrameLayout(game.get());
        game.get().setContentView(bannerBox);
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Offline, both networks' banners fail to load; back online, loading again loads them, before any layout.
        connectivity.setActiveNetworkInfo(null);
        sdk.loadBannerAd("default", bannerBox, "");
        connectivity.setActiveNetworkInfo(online);
        sdk.loadBannerAd("default", bannerBox, "");
        assertTrue(sdk.isReadyAD(AdType.BANNER));
        sdk.showBannerAd("default", "bottom");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("initAdSuccess", "initAdSuccess", "initSuccess",
                "onBannerLoadFailed", "onBannerLoadFailed", "onBannerLoadedSuccess", "onBannerLoadedSuccess",
                "onBannerExpanded", "onBannerExpanded"), heard);
        assertTrue(bannerBox.getWidth() > 0);
        int shown = 0;
        for (int i = 0; i < bannerBox.getChildCount(); i++) {
            View banner = bannerBox.getChildAt(i);
            if (banner.getVisibility() == View.VISIBLE) {
                assertEquals(bannerBox.getWidth(), banner.getWidth());
                shown++;
            }
        }
        assertEquals(2, shown);
        waitFor(() -> server.reports("/report/h5/gg").size() == 2);
        assertEquals(List.of("1:show", "1:show"), adReports());
    }

    @Test
    public void withoutClientAdReportNoAdNetworkStarts() {
        server.config.put("is_client_ad_report", 0);
        AwInSDK sdk = startWithAdListeners();
        sdk.showAd(AdType.REWARDED, "default", "shop");
        sdk.loadAd("reward", 5);
        assertFalse(sdk.isReadyAD(AdType.REWARDED));
        assertEquals(List.of(), heard);
        assertTrue(Adjust.adRevenues.isEmpty());
    }
}
