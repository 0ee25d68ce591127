/*
 * Wraps the ThinkingData analytics SDK. initThinkingData starts it once, and only when its classes
 * are present; each report method first checks TD_INVALID and only logs when analytics is off.
 * Reports build a JSONObject from login, payment or ad data, or convert a caller's map through
 * FastJsonUtils, and pass it to a TDAnalytics event or user-property call. TD_INVALID starts true,
 * so nothing is sent before a successful init.
 */
package com.zalnovio.sdk.ui.present;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataPresent {

    /**
     * When true, every report is skipped; init clears it, and a missing library sets it back.
     */
    public static boolean TD_INVALID = true;
    /**
     * Guards against a second init; later calls return without touching TD_INVALID.
     */
    public static boolean IS_INIT_SUCCESS;
    public static void initThinkingData(String appid, String server_url) {
        final String target = "cn.thinkingdata.analytics.TDAnalytics";
        // Checks that the class exists before any TDAnalytics call, so an app built without the
        // library never reaches one.
        boolean isImport = Kits.isLibraryImported(target);
        LogTool.d("isImport--" + isImport);

        if (!isImport) {
            TD_INVALID = true;
            LogTool.d("未导入TDAnalytics依赖库");
            return;
        }
        if (IS_INIT_SUCCESS) {
            return;
        }
        IS_INIT_SUCCESS = true;
        TD_INVALID = false;
        TDAnalytics.init(AwInSDK.mApplication, appid, server_url);
        TDAnalytics.enableLog(true);
        TDAnalytics.enableThirdPartySharing(261);//第三方数据转发上报
        TDAnalytics.enableAutoTrack(51);
    }

    public static void registerReport(LoginResultBean.DataBean data) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountid", data.account);
            jsonObject.put("register_type", data.type);
            // JSON errors here are printed and the event is dropped, unlike the custom-event
            // methods below, which rethrow.
            TDAnalytics.track("te_mobile_reg", jsonObject);// 用户注册事件上报
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loginReport(LoginResultBean.DataBean data) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("accountid", data.account);
            params.put("device_id", Constants.OAID);
            params.put("app_ver", Kits.Package.getVersionName());
            params.put("sdk_ver", Constants.SDKVersionName.VERSION_NAME);
            params.put("channel_id", Constants.CHANNEL_ID);
            // Super properties are set first so that this login event and every event after it
            // carry the account, device, app and SDK versions and channel.
            TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(params)));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountid", data.account);
            jsonObject.put("login_type", data.type);
            jsonObject.put("is_bind_mobile", data.is_bind_mobile);//是否绑定手机号
            jsonObject.put("is_bind_facebook", data.is_bind_facebook);//是否绑定FB
            jsonObject.put("is_bind_google", data.is_bind_google);//是否绑定Google
            jsonObject.put("is_bind_email", data.is_bind_email);//是否绑定邮箱
            TDAnalytics.track("te_mobile_login", jsonObject);// 用户登录事件上报
            // Called after the login event is tracked, which ties later events to this account.
            TDAnalytics.login(data.account);//用户唯一ID
            TDAnalytics.enableThirdPartySharing(1);//第三方数据转发上报
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void payReportEvent(PayData payData) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }

        // Only in-app orders are reported; any other orderType is dropped.
        if (payData.orderType.equals("inapp")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_orderid", payData.orderNum);
                jsonObject.put("product_name", payData.product_name);
                jsonObject.put("product_id", payData.product_id);
                jsonObject.put("product_amount", payData.amount);
                jsonObject.put("product_ext", payData.ext);
                TDAnalytics.track("te_mobile_purchase", jsonObject);// 用户支付事件上报
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void adReport() {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Always recorded as a rewarded video on the max platform; the id and place come from
            // AdPresent's current static fields, and JSON errors are rethrown unchecked.
            jsonObject.put("ad_type", "激励视频");
            jsonObject.put("ad_platform", "max");
            jsonObject.put("ad_id", AdPresent.m_AdId);
            jsonObject.put("ad_place", AdPresent.ad_place);
            TDAnalytics.track("te_mobile_adreward", jsonObject);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 上报自定义事件
     */
    public static void eventReportObject(String type, Map<String, Object> params) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }

        // When Kits.Empty.check reports the map empty, the event is still sent, with an empty
        // property object.
        if (Kits.Empty.check(params)) {
            TDAnalytics.track(type, new JSONObject());
            return;
        }
        try {
            // The map is turned into JSON text by FastJsonUtils and parsed back into a JSONObject;
            // a parse error surfaces as a RuntimeException.
            TDAnalytics.track(type, new JSONObject(FastJsonUtils.toJson(params)));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The method argument picks which user or super-property call receives params; a value
     * matching no case does nothing.
     */
    public static void eventReportAttribute(int method, Map<String, Object> params) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }

        switch (method) {
            case Constants.TDTypeApi.TD_UERSET:
                try {
                    TDAnalytics.userSet(new JSONObject(FastJsonUtils.toJson(params)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case Constants.TDTypeApi.TD_SUPERPROPERTIES:
                try {
                    TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(params)));// 所有事件
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case Constants.TDTypeApi.TD_USERSETONCE:
                try {
                    TDAnalytics.userSetOnce(new JSONObject(FastJsonUtils.toJson(params)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case Constants.TDTypeApi.TD_USERADD:
                try {
                    TDAnalytics.userAdd(new JSONObject(FastJsonUtils.toJson(params)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case Constants.TDTypeApi.TD_USERUNSET:
                // {'key1':'value1','key2':'value2'}
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    TDAnalytics.userUnset(key); // 用户删除多个属性
                }
                break;
            case Constants.TDTypeApi.TD_USERDELETE:
                // Deletes the user and ignores params.
                TDAnalytics.userDelete();
                break;
            case Constants.TDTypeApi.TD_USERAPPEND:
                try {
                    TDAnalytics.userAppend(new JSONObject(FastJsonUtils.toJson(params)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case Constants.TDTypeApi.TD_USERUNIQAPPEND:
                try {
                    // '{"number_type":[8, 80], "string_type":["string1", "string2"], "boolean_type":[true,false]}'
                    TDAnalytics.userUniqAppend(new JSONObject(FastJsonUtils.toJson(params)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }

    public static void eventMaxAdRevenue(MaxAd ad) {
        if (TD_INVALID) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }
        // Forwards the MaxAd object to ThinkingData's third-party sharing call.
        TDAnalytics.enableThirdPartySharing(512, ad);
    }
}
