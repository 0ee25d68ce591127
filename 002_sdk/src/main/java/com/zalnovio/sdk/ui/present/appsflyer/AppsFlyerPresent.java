/*
 * Initialises the AppsFlyer SDK once with a dev key and sends attribution events for activation,
 * login, registration, in-app purchase and ad reward. It also sends ad revenue from AppLovin MAX
 * and AdMob. Every reporting method first checks AF_INVALID, which initAF sets when the key is
 * empty. Each named event passes through eventReport, which adds the shared user, device, version
 * and channel fields before logging. Events that AppsFlyer fails to send are saved through SPUtils
 * as report_error_af events. initAF ends by sending the activation event and dereferences
 * AwInSDK.mActivity throughout, so that activity must already be set.
 */
package com.zalnovio.sdk.ui.present.appsflyer;

import com.applovin.mediation.MaxAd;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppsFlyerPresent {
    /**
     * Set only when initAF receives an empty key; every method below then logs and returns instead
     * of calling AppsFlyer.
     */
    public static boolean AF_INVALID;
    /**
     * Set before the SDK calls in initAF, so any later initAF call returns at once.
     */
    public static boolean IS_INIT_SUCCESS;

    /**
     * 初始化AF
     */
    public static void initAF(String key) {
        if (IS_INIT_SUCCESS) return;
        // An empty key leaves IS_INIT_SUCCESS false and skips all SDK setup.
        if (Kits.Empty.check(key)) {
            AF_INVALID = true;
            return;
        }

        IS_INIT_SUCCESS = true;

//以设备OAID作为客户用户ID
        AppsFlyerLib.getInstance().setCustomerUserId(Constants.OAID);

// 配置 get conversion data callback
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        LogTool.d("AppsFlyer\u56de\u8c03onConversionDataSuccess\uff1a" + FastJsonUtils.toJson(conversionData));
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        LogTool.d("AppsFlyer\u56de\u8c03onConversionDataFail\uff1a" + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        LogTool.d("AppsFlyer\u56de\u8c03onAppOpenAttribution\uff1a" + FastJsonUtils.toJson(attributionData));
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        LogTool.d("AppsFlyer\u56de\u8c03onAttributionFailure\uff1a" + errorMessage);
                    }
                };
// init AF
        AppsFlyerLib.getInstance().init(key, conversionDataListener, AwInSDK.mActivity);
        LogTool.d("AppsFlyer uid\uff1a" + AppsFlyerLib.getInstance().getAppsFlyerUID(AwInSDK.mActivity));
// 激活App Revenue Reports
        AppsFlyerAdRevenue.initialize(
                new AppsFlyerAdRevenue.Builder(AwInSDK.mActivity.getApplication())
                        .build());
//配置testing mode
        AppsFlyerLib.getInstance().setDebugLog(true);
// start SDK
        AppsFlyerLib.getInstance().start(AwInSDK.mActivity);

        // The activation event is sent right after start, using the BOOTSTRAP name from
        // ChannelReportPresent.
        activateReport();
    }

    /**
     * AF激活上报
     */
    public static void activateReport() {
        if (AF_INVALID) {
            LogTool.d("\u542f\u52a8\u3001\u6fc0\u6d3b\u4e0a\u62a5\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        eventReport(ChannelReportPresent.BOOTSTRAP, eventValue);
    }

    /**
     * AF登录上报
     * @param result 登录数据
     */
    public static void loginReport(LoginResultBean.DataBean result) {
        if (AF_INVALID) {
            LogTool.d("\u767b\u5f55\u4e0a\u62a5\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        // eventReport overwrites af_customer_user_id with the stored account whenever user info
        // exists, so this value survives only when none is stored.
        eventValue.put("af_registration_method", result.type);
        eventValue.put("af_customer_user_id", result.account);
        eventReport("af_login", eventValue);
    }

    /**
     * AF注册上报
     * @param result 登录返回数据
     */
    public static void registerReport(LoginResultBean.DataBean result) {
        if (AF_INVALID) {
            LogTool.d("\u6ce8\u518c\u4e0a\u62a5\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_registration_method", result.type);
        eventValue.put("af_customer_user_id", result.account);
        // Same parameters as the login report; only the event name differs.
        eventReport("af_complete_registration", eventValue);
    }

    /**
     * 支付上报
     */
    public static void payReportEvent(PayData data) {
        if (AF_INVALID) {
            LogTool.d("\u652f\u4ed8\u4e0a\u62a5\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        // Only orders of type "inapp" are reported and other types return silently; the currency
        // is fixed to USD because the revenue sent is amount_usd.
        if (data.orderType.equals("inapp")) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_currency", "USD");
            eventValue.put("af_order_id", data.orderNum);
            eventValue.put("af_revenue", data.amount_usd);
            eventValue.put("product_id", data.product_id);

            eventReport("af_purchase", eventValue);
        }
    }

    /**
     * 广告奖励上报
     */
    public static void adReport() {
        if (AF_INVALID) {
            LogTool.d("\u5e7f\u544a\u4e0a\u62a5\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        // Sent with no extra parameters; eventReport adds the common fields.
        eventReport(ChannelReportPresent.AD_REWARD, eventValue);
    }

    /**
     * AF事件上报
     * @param eventName 事件名称
     * @param paramMap 上报参数
     */
    public static void eventReport(String eventName, Map<String, Object> paramMap) {
        if (AF_INVALID) {
            LogTool.d("\u4e0a\u62a5\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        // Common fields are written into the caller's map in place, overwriting same-named keys
        // such as af_customer_user_id.
        if (SPUtils.getUserInfo() != null) {
            paramMap.put("af_customer_user_id", SPUtils.getUserInfo().account);
        }
        // event_time is in whole seconds, so 12345678 ms becomes 12345.
        paramMap.put("event_time", System.currentTimeMillis() / 1000);
        paramMap.put("device_id", Constants.OAID);
        paramMap.put("app_ver", Kits.Package.getVersionName());
        paramMap.put("sdk_ver", Constants.SDKVersionName.VERSION_NAME);
        paramMap.put("channel_id", Constants.CHANNEL_ID);
        AppsFlyerLib.getInstance().logEvent(AwInSDK.mActivity.getApplicationContext(),
                eventName, paramMap, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        LogTool.d("AF\u2014\u2014Event sent successfully");
                    }

                    @Override
                    public void onError(int code, String description) {
                        LogTool.d("AF\u2014\u2014Event failed to be sent:\n" +
                                "Error code: " + code + "\n"
                                + "Error description: " + description);
                        // A failed send is kept as a report_error_af event whose properties are
                        // the same map plus the failed event name, the error code and the
                        // description.
                        EventData.EventsBean event = new EventData.EventsBean();
                        event.event = "report_error_af";
                        paramMap.put("af_failed_eventname", eventName);
                        paramMap.put("error_code", code);
                        paramMap.put("error_info", description);
                        event.properties = paramMap;
                        SPUtils.saveEventData(event);
                    }
                });
    }

    /**
     * AF广告收益上报（AppLovin MAX）
     */
    public static void eventMaxAdRevenue(MaxAd maxAd) {
        if (AF_INVALID) {
            LogTool.d("eventMaxAdRevenue\u5931\u8d25\uff0cAF\u672a\u542f\u7528");
            return;
        }

        HashMap<String, String> additionalParameters = new HashMap<>();
        // MAX revenue is passed as-is in US dollars, with MAX as the mediation network and no
        // extra parameters.
        AppsFlyerAdRevenue.logAdRevenue(
                maxAd.getNetworkName(),
                MediationNetwork.applovinmax,
                Currency.getInstance(Locale.US),
                maxAd.getRevenue(),
                additionalParameters
        );

    }

    /**
     * AF广告收益上报（AdMob）
     */
    public static void eventAdmobAdRevenue(AdapterResponseInfo responseInfo, AdValue adValue) {
        if (AF_INVALID) {
            LogTool.d("eventAdmobAdRevenue\uff0cAF\u672a\u542f\u7528");
            return;
        }

        HashMap<String, String> additionalParameters = new HashMap<>();
        // AdMob values arrive in micros, so 2500 micros are logged as 0.0025 US dollars, under the
        // ad source name the adapter reports.
        AppsFlyerAdRevenue.logAdRevenue(
                responseInfo.getAdSourceName(),
                MediationNetwork.googleadmob, // 中介标识符
                Currency.getInstance(Locale.US),
                adValue.getValueMicros() / 1000000.0, // 广告收入从微$ 微美元 => 美元
                additionalParameters
        );

    }
}
