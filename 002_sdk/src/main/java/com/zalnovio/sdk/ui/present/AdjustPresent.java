/*
 * Wires the Adjust attribution SDK into the app and passes app events, payments and ad revenue to
 * it. initAdjust must run first: it builds the config, either re-sends cached attribution data or
 * waits for it through a listener plus a periodic poll, starts Adjust, and hooks activity resume
 * and pause into Adjust. The listener and the poll both lead to handleCallBackAdjustData, which
 * stops the poll, stores the attribution through SPUtils and posts it via HttpClient once. The
 * static flags IS_INIT_SUCCESS and ADJUST_INVALID gate the reporting methods, and EVENT_MAP
 * renames events before they are tracked.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdjustPresent {

    public static String EVENT_START;
    public static String EVENT_LOGIN;
    public static String EVENT_REG;
    public static String EVENT_PAY;
    public static String EVENT_PAY_SUCCESS;
    public static String EVENT_NEW_USER_PAY;
    public static String EVENT_RETAINED;
    public static String EVENT_FIRST_RECHARGE;
    public static String EVENT_AD_REWARD;
    public static String EVENT_AD_REVENUE;

    /**
     * Forwards activity resume and pause to Adjust so it can track sessions; the private
     * constructor leaves initAdjust as the only place it is created and registered.
     */
    public final static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private AdjustLifecycleCallbacks() {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    }

    /**
     * Repeat calls return early once IS_INIT_SUCCESS is set. An empty token marks Adjust as
     * disabled without setting IS_INIT_SUCCESS, so a later call with a real token can still start
     * it.
     */
    public static void initAdjust(String public_app_token){

        if(IS_INIT_SUCCESS){
            //Adjust已经初始化，请勿重复初始化
            return;
        }

        //如果token为空，adjust功能不启用
        if(Kits.Empty.check(public_app_token)){
            ADJUST_INVALID = true;
            return;
        }

        // Set before the SDK starts so that the reportEvent(EVENT_START) call at the end passes
        // eventReport's init check.
        IS_INIT_SUCCESS = true;

        //读取本地缓存adjust参数
        String adjustData = SPUtils.getAdjustData();
        LogTool.d("本地Adjust数据：" + adjustData);
        AdjustConfig config = new AdjustConfig(AwInSDK.mApplication, public_app_token, AdjustConfig.ENVIRONMENT_PRODUCTION);
        String appId = Kits.Package.getAppMetaData("com.facebook.sdk.ApplicationId");
        if(!Kits.Empty.check(appId)){
            config.setFbAppId(appId);
        }
        // With cached attribution, that copy is re-sent to the server on each start and no
        // listener or poll is installed; without it, attribution arrives through whichever of the
        // listener or the poll gets a non-null value first.
        if(!Kits.Empty.check(adjustData)){
            //本地有参数，调用本地参数
            HttpClient.adjustDataReport(FastJsonUtils.toObj(adjustData, AdjustData.class));
        }else {
            config.setOnAttributionChangedListener(attribution -> {
                //上报服务器
                LogTool.w("Adjust回调Attribution：" + FastJsonUtils.toJson(attribution));
                handleCallBackAdjustData(attribution);
            });
            // Polls Adjust.getAttribution after 4 s and then every 15 s; handleCallBackAdjustData
            // ignores null results and cancels this future on the first non-null one, so polling
            // stops once attribution is known.
            scheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
                AdjustAttribution adjustAttribution = Adjust.getAttribution();
                LogTool.w("延迟获取Attribution：" + FastJsonUtils.toJson(adjustAttribution));
                handleCallBackAdjustData(adjustAttribution);
            }, 4, 15, TimeUnit.SECONDS);
        }
        config.setLogLevel(LogLevel.VERBOSE); // enable all logging
        config.setNeedsCost(true);
        config.setSendInBackground(true);
        config.setDelayStart(4.0);

        // start SDK
        Adjust.onCreate(config);
        // Called directly because the lifecycle callbacks registered below only see resumes that
        // happen after registration.
        Adjust.onResume();
        Adjust.setEnabled(true);

        AwInSDK.mApplication.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // Attaches the OAID as both a session callback parameter and a session partner parameter.
        Adjust.addSessionCallbackParameter("oaid", Constants.OAID);
        Adjust.addSessionPartnerParameter("oaid", Constants.OAID);
        reportEvent(EVENT_START);
    }

    public static void reportEvent(String eventName){
        eventReport(eventName, null);
    }

    /**
     * Tracks EVENT_PAY_SUCCESS with amount_usd as USD revenue; it checks only ADJUST_INVALID, not
     * IS_INIT_SUCCESS, and does not go through EVENT_MAP.
     */
    public static void payReportEvent(PayData payData){
        if (ADJUST_INVALID) {
            LogTool.d("支付上报失败，adjust未启用");
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(EVENT_PAY_SUCCESS);
        adjustEvent.setRevenue(payData.amount_usd, "USD");//支付成功之后传美金
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Checks initialization, enablement and a non-empty name in that order, swaps the name for its
     * EVENT_MAP entry when that entry is non-empty, then tracks it; with null or empty params the
     * bare event is tracked.
     */
    public static void eventReport(String eventName, Map<String, Object> paramMap) {
        if (!IS_INIT_SUCCESS) {
            LogTool.e("Adjust 未初始化!");
            return;
        }

        if (ADJUST_INVALID) {
            LogTool.e("Adjust未启用");
            return;
        }

        if (Kits.Empty.check(eventName)) {
            LogTool.e("eventName is null!");
            return;
        }

        if (!Kits.Empty.check(AdjustPresent.EVENT_MAP)) {
            String mappedEventName = AdjustPresent.EVENT_MAP.get(eventName);
            if (!Kits.Empty.check(mappedEventName))
                eventName = mappedEventName;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventName);

        if (Kits.Empty.check(paramMap)) {
            LogTool.e("adjust上报成功-------->eventName:" + eventName + "--- paramMap is null");
            Adjust.trackEvent(adjustEvent);
            return;
        }
        String amount = "";
        String unit = "";
        double value = 0.0;
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            // Compared after the EVENT_MAP lookup, so this branch runs only when the mapped name
            // equals one of the two payment names. Payment events take revenue only from "amount"
            // and "amount_unit" and drop their other entries, while every entry of other events
            // becomes a callback parameter via toString.
            if (eventName.equals(EVENT_NEW_USER_PAY) || eventName.equals(EVENT_PAY_SUCCESS)) {
                String key = entry.getKey();
                if (key.equals("amount")) {
                    amount = entry.getValue().toString();
                }
                if (key.equals("amount_unit")) {
                    unit = entry.getValue().toString();
                }
                // Revenue is set only once both keys have been seen, in either order; the unit
                // only has to be non-empty, since revenue is always recorded in USD. Example:
                // {amount: "4.99", amount_unit: "USD"} gives revenue 4.99 USD.
                if (Kits.Empty.check(amount) || Kits.Empty.check(unit)) {
                    continue;
                }
                // If parsing fails, no revenue is set.
                try {
                    value = Double.parseDouble(amount);
                    //这里传递的是美元的
                    adjustEvent.setRevenue(value, "USD");
                } catch (Exception e) {
                }
            } else {
                adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue().toString());
            }
        }
        LogTool.e("adjust上报成功-------->eventName:" + eventName +  "---->" + FastJsonUtils.toJson(adjustEvent));
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Synchronized because both the attribution listener and the poll thread call it. A non-null
     * attribution always cancels the poll first, even when the method then returns early. The data
     * is built and reported only if SPUtils holds no attribution yet and the handled flag is still
     * false.
     */
    public synchronized static void handleCallBackAdjustData(AdjustAttribution adjustAttribution){
        if(adjustAttribution == null)
            return;

        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }

        if(!Kits.Empty.check(SPUtils.getAdjustData())){
            //有参数,直接返回
            return;
        }

        if(IS_HANDLE_CALLBACK_ADJUST_DATA){
            //防止重复回调
            return;
        }

        IS_HANDLE_CALLBACK_ADJUST_DATA = true;

        LogTool.d(FastJsonUtils.toJson(adjustAttribution));

        AdjustData adjustData = new AdjustData();
        // adid is filled with the OAID, while the attribution's own adid goes to ad_id.
        adjustData.adid = Constants.OAID;
        adjustData.package_name = DeviceUtil.getPackageName();
        adjustData.tracker_token = adjustAttribution.trackerToken;
        adjustData.tracker_name = adjustAttribution.trackerName;
        adjustData.network = adjustAttribution.network;
        adjustData.campaign = adjustAttribution.campaign;
        adjustData.ad_group = adjustAttribution.adgroup;
        adjustData.creative = adjustAttribution.creative;
        adjustData.click_label = adjustAttribution.clickLabel;
        adjustData.ad_id = adjustAttribution.adid;
        adjustData.cost_type = adjustAttribution.costType;
        adjustData.cost_amount = adjustAttribution.costAmount;
        adjustData.cost_currency = adjustAttribution.costCurrency;
        // Cached before reporting, so the next initAdjust re-sends this copy instead of waiting
        // for attribution again.
        SPUtils.setAdjustData(FastJsonUtils.toJson(adjustData));
        //上报服务器
        HttpClient.adjustDataReport(adjustData);
    }

    /**
     * Sends AppLovin MAX impression revenue as USD, along with the network, ad unit and placement.
     */
    public static void eventMaxAdRevenue(MaxAd ad){
        if (ADJUST_INVALID) {
            LogTool.d("eventMaxAdRevenue失败，adjust未启用");
            return;
        }
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
        //value的值为美金（USD）
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }

    public static void eventAdmobAdRevenue(AdapterResponseInfo adapterResponseInfo, AdValue adValue){
        if (ADJUST_INVALID) {
            LogTool.d("eventAdmobAdRevenue，adjust未启用");
            return;
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
        // AdMob gives micros, so 2,500 micros becomes 0.0025 in the ad value's own currency code.
        adjustAdRevenue.setRevenue((double) adValue.getValueMicros() / 1000000, adValue.getCurrencyCode());
        adjustAdRevenue.setAdRevenueNetwork(adapterResponseInfo.getAdSourceName());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * Maps caller event names to the names sent to Adjust; names with no entry pass through
     * unchanged.
     */
    public static volatile HashMap<String,String> EVENT_MAP = new HashMap<>();
    public static boolean IS_INIT_SUCCESS = false;
    /**
     * Set the first time attribution is handled so that the listener and the poll don't both
     * report it.
     */
    public static boolean IS_HANDLE_CALLBACK_ADJUST_DATA = false;
    /**
     * True only after initAdjust got an empty token; the payment and ad revenue methods check only
     * this flag.
     */
    public static boolean ADJUST_INVALID = false;
    /**
     * Future of the attribution poll; null when no poll was started or after
     * handleCallBackAdjustData cancels it.
     */
    public static volatile ScheduledFuture<?> scheduledFuture;
}
