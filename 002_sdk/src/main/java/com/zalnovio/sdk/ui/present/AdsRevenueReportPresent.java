/*
 * Turns each ad impression's revenue into Firebase, AppsFlyer and queued events, both per
 * impression and as threshold milestones. The two entry points, for AdMob values and AppLovin MAX
 * ads, first log the impression to Firebase and then pass the same revenue to a fixed list of
 * buckets. Each bucket is keyed by its event name and keeps a running total through SPUtils; when
 * the total reaches the bucket's threshold it is reported and reset to zero.
 * taichiAdsRevenueReport buckets go only to Firebase, while adRevenueReport buckets also go to
 * AppsFlyer and the saved event queue.
 */
package com.zalnovio.sdk.ui.present;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerPresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdValue;

import java.util.HashMap;
import java.util.Map;

public class AdsRevenueReportPresent {


    //ALL NetWork 上报的事件标识符
    public static String TOTAL_ADS_RENENUE_001 = "Total_Ads_Renenue_001";
    public static String TOTAL_ADS_RENENUE_002 = "Total_Ads_Renenue_002";
    public static String TOTAL_ADS_RENENUE_005 = "Total_Ads_Renenue_005";
    public static String TOTAL_ADS_RENENUE_010 = "Total_Ads_Renenue_010";
    public static String TOTAL_ADS_RENENUE_TEST = "Total_Ads_Renenue_test";

    //Admob、Max 上报的事件标识符
    public static String  IAA_REVENUE_02 = "iaa_revenue_02";
    public static String  IAA_REVENUE_10 = "iaa_revenue_10";
    public static String  IAA_REVENUE_03 = "iaa_revenue_03";
    public static String  IAA_REVENUE_04 = "iaa_revenue_04";
    public static String  IAA_REVENUE_05 = "iaa_revenue_05";
    public static String  IAA_REVENUE_06 = "iaa_revenue_06";
    public static String  IAA_REVENUE_08 = "iaa_revenue_08";

    /**
     * Test buckets with thresholds as low as 0.00001: a single impression of 0.0003 reaches all
     * four and fires each at once.
     */
    public static String IAA_REVENUE_TEST_00005 = "iaa_revenue_test_00005";
    public static String IAA_REVENUE_TEST_00001 = "iaa_revenue_test_00001";
    public static String IAA_REVENUE_TEST_0001 = "iaa_revenue_test_0001";
    public static String IAA_REVENUE_TEST_0002 = "iaa_revenue_test_0002";


    /**
     * 【AllNetAdmob 上报数据】
     * TOTAL_ADS_RENENUE_001（totalRenenue>=0.01）
     * TOTAL_ADS_RENENUE_002（totalRenenue>=0.02）
     * TOTAL_ADS_RENENUE_005（totalRenenue>=0.05）
     * TOTAL_ADS_RENENUE_010（totalRenenue>=0.10）
     */
    public static void reportAdmobToFirebaseTaichi(AdValue adValue){
        Map<String, Object> params = new HashMap<>();
        //美金
        double valueMicros = (double) adValue.getValueMicros() / 1_000_000;
        // Precision codes 0 to 3 get names; any other code is sent as "Invalid".
        int precision_type = adValue.getPrecisionType();
        String precision_type_name = "Invalid";
        switch (precision_type) {
            //未知
            case 0:
                precision_type_name = "UNKNOWN";
                break;
            //预估
            case 1:
                precision_type_name = "ESTIMATED";
                break;
            case 2:
                precision_type_name = "PUBLISHER_PROVIDED";
                break;
            //精确值
            case 3:
                precision_type_name = "PRECISE";
                break;
        }
        // The value is the converted amount, e.g. 1,500 micros sends 0.0015, and the currency is
        // sent as USD without reading adValue's currency code.
        params.put("value", valueMicros);
        params.put("currency", "USD");
        params.put("precisionType", precision_type_name); //获取精度类型
        //Firebase 广告展示上报
        FirebasePresent.eventReport("Ad_Impression_Revenue", params);

        // Every bucket gets the same value but keeps its own total, so one impression can fire
        // several buckets or none. Example: 0.03 with empty totals fires the test, 0.01 and 0.02
        // buckets and only adds to the 0.05 and 0.10 totals.
        taichiAdsRevenueReport(valueMicros, TOTAL_ADS_RENENUE_TEST,0.00001);
        taichiAdsRevenueReport(valueMicros, TOTAL_ADS_RENENUE_001,0.01);
        taichiAdsRevenueReport(valueMicros, TOTAL_ADS_RENENUE_002,0.02);
        taichiAdsRevenueReport(valueMicros, TOTAL_ADS_RENENUE_005,0.05);
        taichiAdsRevenueReport(valueMicros, TOTAL_ADS_RENENUE_010,0.1);

        adRevenueReport(valueMicros, IAA_REVENUE_TEST_00001, 0.00001);
        adRevenueReport(valueMicros, IAA_REVENUE_TEST_00005, 0.00005);
        adRevenueReport(valueMicros, IAA_REVENUE_TEST_0001, 0.0001);
        adRevenueReport(valueMicros, IAA_REVENUE_TEST_0002, 0.0002);

        adRevenueReport(valueMicros, IAA_REVENUE_02, 0.02);
        adRevenueReport(valueMicros, IAA_REVENUE_03, 0.03);
        adRevenueReport(valueMicros, IAA_REVENUE_04, 0.04);
        adRevenueReport(valueMicros, IAA_REVENUE_05, 0.05);
        adRevenueReport(valueMicros, IAA_REVENUE_06, 0.06);
        adRevenueReport(valueMicros, IAA_REVENUE_08, 0.08);
        adRevenueReport(valueMicros, IAA_REVENUE_10, 0.10);
    }


    /**
     *
     * 【AllNet Max 上报数据】
     * TOTAL_ADS_RENENUE_001（totalRenenue>=0.01）
     * TOTAL_ADS_RENENUE_002（totalRenenue>=0.02）
     * TOTAL_ADS_RENENUE_005（totalRenenue>=0.05）
     * TOTAL_ADS_RENENUE_010（totalRenenue>=0.10）
     */
    public static void reportMaxToFirebaseTaichi(MaxAd ad){
        // The same map is sent as both ad_impression and Ad_Impression_Revenue.
        Map<String, Object> ad_params = new HashMap<>();
        double revenue = ad.getRevenue();
        ad_params.put("ad_platform", "appLovin");
        ad_params.put("ad_source", ad.getNetworkName());
        ad_params.put("ad_format", ad.getFormat().getDisplayName());
        ad_params.put("ad_unit_name", ad.getAdUnitId());
        ad_params.put("value", revenue);
        ad_params.put("currency", "USD"); // Always USD for Max.
        //推荐广告变量
        FirebasePresent.eventReport("ad_impression", ad_params);
        //Firebase 广告展示上报
        FirebasePresent.eventReport("Ad_Impression_Revenue", ad_params);

        // Same buckets and thresholds as the AdMob path; both paths add to the same stored totals,
        // since totals are keyed only by event name.
        taichiAdsRevenueReport(revenue, TOTAL_ADS_RENENUE_TEST,0.00001);
        taichiAdsRevenueReport(revenue, TOTAL_ADS_RENENUE_001,0.01);
        taichiAdsRevenueReport(revenue, TOTAL_ADS_RENENUE_002,0.02);
        taichiAdsRevenueReport(revenue, TOTAL_ADS_RENENUE_005,0.05);
        taichiAdsRevenueReport(revenue, TOTAL_ADS_RENENUE_010,0.1);

        adRevenueReport(revenue, IAA_REVENUE_TEST_00001, 0.00001);
        adRevenueReport(revenue, IAA_REVENUE_TEST_00005, 0.00005);
        adRevenueReport(revenue, IAA_REVENUE_TEST_0001, 0.0001);
        adRevenueReport(revenue, IAA_REVENUE_TEST_0002, 0.0002);

        adRevenueReport(revenue, IAA_REVENUE_02, 0.02);
        adRevenueReport(revenue, IAA_REVENUE_03, 0.03);
        adRevenueReport(revenue, IAA_REVENUE_04, 0.04);
        adRevenueReport(revenue, IAA_REVENUE_05, 0.05);
        adRevenueReport(revenue, IAA_REVENUE_06, 0.06);
        adRevenueReport(revenue, IAA_REVENUE_08, 0.08);
        adRevenueReport(revenue, IAA_REVENUE_10, 0.10);
    }



    //currentImpressionRevenue 累加存储到本地，达到 eventThreshold 时上报并清零
    public static void taichiAdsRevenueReport(double currentImpressionRevenue, String eventName, double eventThreshold){
        // Totals are stored as float, so the sum is narrowed before the comparison. Example:
        // stored 0.007 plus 0.004 gives 0.011, which reaches 0.01, so 0.011 is reported and the
        // total reset to 0; with 0.002 instead, 0.009 is saved and nothing is sent.
        float currentTaichiTroasCach = SPUtils.getCurrentTaichiTroasCach(eventName);
        float total_adRevenue = (float) (currentTaichiTroasCach + currentImpressionRevenue);

        if (total_adRevenue >= eventThreshold) {
            Map<String, Object> adsRevenue_params_iaa = new HashMap<>();
            adsRevenue_params_iaa.put("value", total_adRevenue);
            adsRevenue_params_iaa.put("currency", "USD");
            FirebasePresent.eventReport(eventName, adsRevenue_params_iaa);
            SPUtils.saveCurrentTaichiTroasCach(eventName, 0);
        } else {
            // Below the threshold the sum is saved so the next impression continues from it.
            SPUtils.saveCurrentTaichiTroasCach(eventName, total_adRevenue);
        }
    }


    public static void adRevenueReport(double currentImpressionRevenue, String eventName, double eventThreshold) {
        // Shares the cached-total store with taichiAdsRevenueReport; the two stay apart only
        // because their event names differ.
        float currentTaichiTroasCach = SPUtils.getCurrentTaichiTroasCach(eventName);
        float total_adRevenue_iaa = (float) (currentTaichiTroasCach + currentImpressionRevenue);

        LogTool.d("adRevenueReport--"+eventName+"" +
                "---currentImpressionRevenue=" + currentImpressionRevenue);
        LogTool.d("adRevenueReport--"+eventName+"" +
                "---total_adRevenue+" + eventThreshold);
        LogTool.d("adRevenueReport--"+eventName+"" +
                "---iaa_ads_renenue_Cache=" + currentTaichiTroasCach);

        // On reaching the threshold the total goes to Firebase and AppsFlyer and is also queued
        // through SPUtils as a report_ads_renenue event carrying the bucket name and the same
        // value map.
        if (total_adRevenue_iaa >= eventThreshold) {
            Map<String, Object> adsRevenue_params_iaa = new HashMap<>();
            adsRevenue_params_iaa.put("value", total_adRevenue_iaa);
            adsRevenue_params_iaa.put("currency", "USD");
            FirebasePresent.eventReport(eventName, adsRevenue_params_iaa);
            AppsFlyerPresent.eventReport(eventName, adsRevenue_params_iaa);
            //保存到本地事件队列，供后端上报
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            eventsBean.event = "report_ads_renenue";
            Map<String,Object> propertiesMap = new HashMap<>();
            propertiesMap.put("ad_eventname", eventName);
            propertiesMap.put("iaa_ads_renenue", adsRevenue_params_iaa);
            eventsBean.properties = propertiesMap;
            SPUtils.saveEventData(eventsBean);
            // Reset after queuing; the following log reads the total back, which should then show
            // 0.
            SPUtils.saveCurrentTaichiTroasCach(eventName, 0);
            LogTool.d("adRevenueReport111--"+eventName+"" +
                    "---iaa_ads_renenue_Cache=" + SPUtils.getCurrentTaichiTroasCach(eventName));
        } else {
            SPUtils.saveCurrentTaichiTroasCach(eventName, total_adRevenue_iaa);
        }
    }

}
